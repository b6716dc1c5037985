package com.velsalin.kamino.recorder.edit.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.edit.data.FilterItem;

import java.util.ArrayList;

/**
 * Filter bar: one tile per FilterItem (icon and name), the selected tile marked. Position 0 starts
 * selected; callers put their "None" item there.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /** A tile other than the selected one was tapped; it is now the selected tile. */
        void onItemClick(View view, int position);

        /** The selected tile was tapped again. */
        void onSameItemClick();
    }

    private Context m_context;
    private ArrayList<FilterItem> m_filterDataList = new ArrayList<>();
    private int m_selectPos = 0;
    private OnItemClickListener m_listener;

    public FilterAdapter(Context context) {
        m_context = context;
    }

    /**
     * Keeps the caller's list, so items the caller adds show after the next notify.
     */
    public void setFilterDataList(ArrayList<FilterItem> filterDataList) {
        m_filterDataList = filterDataList;
        notifyDataSetChanged();
    }

    /** Marks a tile from code; the listener is not called. */
    public void setSelectPos(int pos) {
        m_selectPos = pos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        m_listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_filter_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FilterItem item = m_filterDataList.get(position);
        if (item.getImageId() != 0) {
            holder.m_image.setImageResource(item.getImageId());
        } else {
            holder.m_image.setImageDrawable(null);
        }
        holder.m_name.setText(item.getFilterName());

        boolean selected = position == m_selectPos;
        holder.m_image.setSelected(selected);
        holder.m_name.setTextColor(ContextCompat.getColor(m_context, selected ? R.color.nv_colorYellow : R.color.nv_white));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (pos == m_selectPos) {
                    if (m_listener != null) {
                        m_listener.onSameItemClick();
                    }
                    return;
                }
                int old = m_selectPos;
                m_selectPos = pos;
                notifyItemChanged(old);
                notifyItemChanged(pos);
                if (m_listener != null) {
                    m_listener.onItemClick(view, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return m_filterDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView m_image;
        TextView m_name;

        ViewHolder(View view) {
            super(view);
            m_image = view.findViewById(R.id.filter_item_image);
            m_name = view.findViewById(R.id.filter_item_name);
        }
    }
}
