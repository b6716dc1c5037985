/*
 * Shows a list of sticker images and marks one selected row by making its progress bar visible.
 * setData replaces the adapter's list and redraws everything. Each bound item view carries its
 * position as a tag. onClick reads that tag, moves the selection, redraws the old and new rows,
 * then notifies the registered listener. setSelectedPos moves the selection the same way but does
 * not call the listener.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;

import java.util.ArrayList;

class StickerRecyclerViewAdapter extends RecyclerView.Adapter<StickerRecyclerViewAdapter.ViewHolder>
    implements View.OnClickListener {

    private ArrayList<StickerInfo> m_stickerArray = null;
    private Context m_context;

    public StickerRecyclerViewAdapter(Context context) {
        m_context = context;
        m_stickerArray = new ArrayList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nv_sticker_recycler_view_item, parent, false);
        // One adapter instance handles clicks for every item view, so the row is identified by its
        // tag rather than by the holder.
        v.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position outside the list leaves the holder's views as they were.
        if (position < m_stickerArray.size()) {
            Bitmap bmp = m_stickerArray.get(position).getImage();
            if (bmp != null) {
                holder.mImageView.setBackground(new BitmapDrawable(null, bmp));
            } else {
                holder.mImageView.setBackground(ContextCompat.getDrawable(m_context,
                        R.drawable.nv_animatedsticker_default));
            }

            // Only the selected row shows its bar. INVISIBLE keeps the bar's layout space, so rows
            // do not shift when the selection moves.
            if (selected_position == position) {
                holder.m_waitProgressBar.setVisibility(View.VISIBLE);
            } else {
                holder.m_waitProgressBar.setVisibility(View.INVISIBLE);
            }
            // The tag must be reset on every bind because holders are recycled across positions.
            // onClick casts it back to int.
            holder.itemView.setTag(position);
        }
    }

    public void setData(ArrayList<StickerInfo> stickerArray) {
        // The elements are copied into the adapter's own list. The selected position is not reset,
        // so it may point past the new data.
        m_stickerArray.clear();
        m_stickerArray.addAll(stickerArray);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return m_stickerArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView mImageView;
        ProgressBar m_waitProgressBar;

        public ViewHolder(View v) {
            super(v);
            mImageView = v.findViewById(R.id.sticker_recycler_view_image_view);
            m_waitProgressBar = v.findViewById(R.id.waitProgressBar);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * A value of -1 means nothing is selected yet.
     */
    private int selected_position = -1;
    @Override
    public void onClick(View view) {
        // The old row is refreshed before the index changes, so the old row hides its bar and the
        // new row shows it.
        notifyItemChanged(selected_position);
        selected_position = (int)view.getTag();
        notifyItemChanged(selected_position);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, selected_position);
        }
    }

    public void setSelectedPos(int pos) {
        notifyItemChanged(selected_position);
        selected_position = pos;
        notifyItemChanged(pos);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
