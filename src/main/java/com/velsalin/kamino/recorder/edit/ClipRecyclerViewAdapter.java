/*
 * Shows a horizontal-style list of clip thumbnails, one row per file path, with one clip marked as
 * selected by a border background. The adapter keeps its own copy of the paths, so the caller's
 * list is not changed by adds and removes. m_selectedPos is shared between binding, clicks,
 * removals and setSelectedPos, and each change to it is followed by a notify call so rows redraw.
 * Click and long-press handlers are attached during binding, so listeners must be registered
 * before rows are bound.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;
import com.meicam.sdk.NvsThumbnailView;

import java.util.ArrayList;

class ClipRecyclerViewAdapter extends RecyclerView.Adapter<ClipRecyclerViewAdapter.ViewHolder> {

    private Context m_context;

    private ArrayList<String> m_clipPathArray;
    /**
     * -1 means no clip is selected; onBindViewHolder then draws no border on any row.
     */
    private int m_selectedPos = -1;

    private OnItemSelectedListener m_onItemSelectedListener;
    public interface OnItemSelectedListener {
        void onItemClick(int position);
    }

    private OnItemLongPressListener m_onItemLongPressListener;
    public interface OnItemLongPressListener {
        void onItemLongPress(ViewHolder holder, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private NvsThumbnailView m_thumbnail;
        private RelativeLayout m_borderLayout;

        public ViewHolder(View view) {
            super(view);
            m_thumbnail = view.findViewById(R.id.thumbnail);
            m_borderLayout = view.findViewById(R.id.borderLayout);
        }
    }

    public ClipRecyclerViewAdapter(Context context, ArrayList<String> clipPathArray) {
        m_context = context;
        m_clipPathArray = new ArrayList<>();
        // Copies the paths so that later edits here do not touch the caller's list.
        m_clipPathArray.addAll(clipPathArray);
    }

    public void addClip(String clipPath) {
        m_clipPathArray.add(clipPath);
        notifyDataSetChanged();
    }

    public void addClips(ArrayList<String> clipPathArray) {
        m_clipPathArray.addAll(clipPathArray);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range indexes are ignored. After a removal, selection moves to the previous clip:
     * removing index 3 selects 2, removing index 0 selects the new first clip, and an emptied list
     * selects nothing.
     */
    public void removeClip(int index) {
        if (index < 0 || index >= m_clipPathArray.size()) {
            return;
        }

        m_clipPathArray.remove(index);
        if (m_clipPathArray.size() > 0) {
            if (index == 0) {
                m_selectedPos = 0;
            } else {
                m_selectedPos = index - 1;
            }
        } else {
            m_selectedPos = -1;
        }
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return m_selectedPos;
    }

    /**
     * Only the upper bound is checked. The old and new rows are both refreshed so the border moves
     * from one to the other.
     */
    public void setSelectedPos(int pos) {
        if (pos >= m_clipPathArray.size()) {
            return;
        }

        notifyItemChanged(m_selectedPos);
        m_selectedPos = pos;
        notifyItemChanged(m_selectedPos);
    }

    /**
     * Returns the adapter's own list, so changes made through it reach the view only after a later
     * notify call.
     */
    public ArrayList<String> getClipArray() {
        return m_clipPathArray;
    }

    @Override
    public ClipRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.nv_clip_recycler_view_item, parentView, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.m_thumbnail.setMediaFilePath(m_clipPathArray.get(position));


        // Rows are recycled, so the background must be cleared on unselected rows or an old border
        // would stay.
        if (m_selectedPos == position) {
            holder.m_borderLayout.setBackground(ContextCompat.getDrawable(m_context, R.drawable.nv_thumbnail_border_shape));
        } else {
            holder.m_borderLayout.setBackground(null);
        }

        // Only attached when a listener exists at bind time. A listener set later takes effect
        // only on rows bound afterwards.
        if (m_onItemSelectedListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time. A full refresh is used here,
                    // so the previously selected row loses its border.
                    m_selectedPos = position;
                    notifyDataSetChanged();
                    m_onItemSelectedListener.onItemClick(position);
                }
            });
        }

        if (m_onItemLongPressListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    m_onItemLongPressListener.onItemLongPress(holder, position);
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return m_clipPathArray.size();
    }

    public void setOnItemClickListener(OnItemSelectedListener onItemClickListener) {
        this.m_onItemSelectedListener = onItemClickListener;
    }

    public void setOnItemLongPressListener(OnItemLongPressListener onItemLongPressListener) {
        this.m_onItemLongPressListener = onItemLongPressListener;
    }
}
