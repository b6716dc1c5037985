package com.velsalin.kamino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.capture.CollabActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The face sticker strip of the collab recorder. Each item is {"img": drawable id, "asset":
 * sticker package id}; an empty asset is the "no sticker" item. Tapping another item selects it
 * and applies it to the recorder; tapping the selected item does nothing.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<HashMap<String, Object>> list;
    private int selectPosition = -1;

    public StickerAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectPositon(int position) {
        selectPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        HashMap<String, Object> item = list.get(position);
        Object img = item.get("img");
        if (img instanceof Integer) {
            holder.imageView.setImageResource((Integer) img);
        } else {
            holder.imageView.setImageDrawable(null);
        }
        holder.itemView.setSelected(position == selectPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(holder.getBindingAdapterPosition());
            }
        });
    }

    private void select(int position) {
        if (position == RecyclerView.NO_POSITION || position == selectPosition) {
            return;
        }
        int old = selectPosition;
        selectPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
        Object asset = list.get(position).get("asset");
        String packageId = asset == null ? "" : asset.toString();
        CollabActivity activity = (CollabActivity) context;
        if (packageId.isEmpty()) {
            activity.stickerNono();
        } else {
            activity.setFaceSticker(packageId);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sticker_iv);
        }
    }
}
