package com.velsalin.kamino.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.HttpVideoListActivity;
import com.velsalin.kamino.utills.DisplayImageFirstDisplayListener;
import com.velsalin.kamino.utills.DisplayImageUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The backend's video types ({id, name, videos_count, videos_url, thumbnail_url}) as tiles. A tap
 * opens that type's videos in HttpVideoListActivity, for a result the hosting activity receives
 * under REQUEST_VIDEO_LIST (extras downloadPath and videoId of the chosen video).
 */
public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeAdapter.ViewHolder> {

    public static final int REQUEST_VIDEO_LIST = 300;

    private final Context context;
    private final ArrayList<HashMap<String, Object>> list;
    private final DisplayImageUtils optionsUtil = new DisplayImageUtils(0);
    private final DisplayImageFirstDisplayListener firstDisplayListener = new DisplayImageFirstDisplayListener();

    public VideoTypeAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HashMap<String, Object> type = list.get(position);
        holder.nameTv.setText(text(type.get("name")));
        Object count = type.get("videos_count");
        // Gson reads JSON numbers as doubles, e.g. 12.0; the tile shows 12.
        if (count instanceof Number) {
            count = ((Number) count).longValue();
        }
        holder.countTv.setText(context.getString(R.string.video_type_count, text(count)));
        Object thumbnail = type.get("thumbnail_url");
        if (thumbnail != null) {
            MainApplication.getApp().imageLoader.displayImage(thumbnail.toString(), holder.thumbIv,
                    optionsUtil.getOptions(), firstDisplayListener);
        } else {
            holder.thumbIv.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HttpVideoListActivity.class);
                intent.putExtra("url", text(type.get("videos_url")));
                intent.putExtra("title", text(type.get("name")));
                ((Activity) context).startActivityForResult(intent, REQUEST_VIDEO_LIST);
            }
        });
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbIv;
        final TextView nameTv;
        final TextView countTv;

        ViewHolder(View itemView) {
            super(itemView);
            thumbIv = itemView.findViewById(R.id.type_thumb_iv);
            nameTv = itemView.findViewById(R.id.type_name_tv);
            countTv = itemView.findViewById(R.id.type_count_tv);
        }
    }
}
