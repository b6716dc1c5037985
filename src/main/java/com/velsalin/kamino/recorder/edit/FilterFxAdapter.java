/*
 * Adapts a list of image-resource and name pairs into RecyclerView rows that show a GIF-capable
 * image and a caption. The adapter itself listens for long clicks on every row and reports the
 * row's bound position, read from the view's tag, to an optional OnItemLongPressListener.
 */
package com.velsalin.kamino.recorder.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class FilterFxAdapter extends RecyclerView.Adapter<FilterFxAdapter.ViewHolder>
        implements View.OnLongClickListener  {
    /**
     * Holds the caller's list reference; a null list yields zero items.
     */
    private List<ImageResourceObj> m_data_list;
    public interface OnItemLongPressListener{
        void onItemLongPress(View v, int position);
    }
    private OnItemLongPressListener m_listener = null;
    public void setOnItemLongPressListener(OnItemLongPressListener listener){
        m_listener = listener;
    }
    @Override
    public boolean onLongClick(View v) {
        if(m_listener!= null){
            int position = (Integer) v.getTag();
            m_listener.onItemLongPress(v,position);
        }
        return false;
    }

    public FilterFxAdapter(List<ImageResourceObj> filterList){
        m_data_list = filterList;
    }
    @Override

    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nv_filter_fx_list_item, parent, false);
        FilterFxAdapter.ViewHolder holder =  new ViewHolder(view);
        // One adapter instance serves as the long-click listener for every row view.
        view.setOnLongClickListener(this);
        return  holder;
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, int position) {
        holder.mImageView.setImageResource(m_data_list.get(position).normalImage);
        holder.mTextView.setText(m_data_list.get(position).imageName);
        // The tag is rewritten on every bind, so a recycled view reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return m_data_list == null ? 0 : m_data_list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they only identify rows while the list order stays the same.
        return position;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        GifImageView mImageView;
        TextView mTextView;
        View mView;
        View mBackgroundView;
        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.image_view);
            mTextView = view.findViewById(R.id.text_view);
            mView = view.findViewById(R.id.layer);
        }
    }

    /**
     * Pairs a drawable resource id with the caption shown under it.
     */
    public static class ImageResourceObj{
        public int normalImage;
        public String imageName;
    }

}
