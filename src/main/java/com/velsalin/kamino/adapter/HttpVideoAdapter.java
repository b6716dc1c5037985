/*
 * RecyclerView adapter that shows remote videos, each given as a HashMap of loosely typed fields.
 * Binding loads "thumbnail_url" with the application's shared image loader and formats "duration"
 * as a time string. Tapping the thumbnail passes the whole map to
 * HttpVideoListActivity.openPlayer, so the context must be that activity. Null maps and missing
 * keys are skipped, leaving those views as the recycled holder last set them.
 */
package com.velsalin.kamino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.HttpVideoListActivity;
import com.velsalin.kamino.utills.DisplayImageFirstDisplayListener;
import com.velsalin.kamino.utills.DisplayImageUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import vn.tungdx.mediapicker.utils.Utils;

public class HttpVideoAdapter extends RecyclerView.Adapter<HttpVideoAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<HashMap<String, Object>> mDatas;
    private DisplayImageUtils optionsUtil;
    private DisplayImageFirstDisplayListener animateFirstDisplayListener;

    public HttpVideoAdapter(Context context, ArrayList<HashMap<String, Object>> datas) {
        this.context = context;
        this.mDatas = datas;
        optionsUtil = new DisplayImageUtils(0);
        animateFirstDisplayListener = new DisplayImageFirstDisplayListener();
    }

    @Override
    public HttpVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HttpVideoAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        if (mDatas.get(i) != null) {
            final HashMap bean = mDatas.get(i);
            if (bean.get("thumbnail_url") != null) {
                // The value is converted with toString, so any object type stored under the key is
                // accepted.
                MainApplication.getApp().imageLoader.displayImage(bean.get("thumbnail_url").toString(), holder.imageView, optionsUtil.getOptions(), animateFirstDisplayListener);
            }

            if (bean.get("duration") != null) {
                // The cast applies to the parsed float alone, so fractions are dropped before
                // scaling: "12.7" becomes 12 and then 12000. A value that is not a number throws
                // NumberFormatException.
                long dur = (long) Float.parseFloat(bean.get("duration").toString()) * 1000L;
                holder.durTv.setText(Utils.formatTime(dur));
            }

            // The listener captures this row's map, so the player opens the item that was bound
            // here.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HttpVideoListActivity) context).openPlayer(bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter that created it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView durTv;
        ArrayList<HashMap<String, Object>> photoArr;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.photo_iv);
            durTv = view.findViewById(R.id.dur_tv);
        }
    }
}
