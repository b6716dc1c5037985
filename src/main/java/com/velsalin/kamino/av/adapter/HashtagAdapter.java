/*
 * Shows a list of hashtag strings, one per row, with a checkmark on rows whose text is a key in a
 * selection map supplied by the caller. Rows are recycled through a ViewHolder kept in the view's
 * tag. The selection map is held by reference, so changes the caller makes to it show on the next
 * getView.
 */
package com.velsalin.kamino.av.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsalin.kamino.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HashtagAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> dataList;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this empty map with the caller's map. Only key presence is read;
     * the integer values are never used here.
     */
    private Map<String, Integer> mhtSelectedList = new HashMap<String, Integer>();

    public HashtagAdapter(Activity activity, ArrayList<String> dataList, Map<String, Integer> htSelectedList) {

        this.activity = activity;
        this.dataList = dataList;
        mhtSelectedList = htSelectedList;
        mInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        Log.v("HashtagsActivity "," "+dataList.size());

        return dataList.size();
    }

    @Override
    public Object getItem(int position) {

        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.adapter_hashtag_item, null);

            holder.firestTv = (TextView) convertView.findViewById(R.id.frist_tv);
            holder.mCheckmarkView = convertView.findViewById(R.id.checkmark);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.firestTv.setText(dataList.get(position));

        // Visibility is set on every bind in both directions, so a recycled row never keeps
        // another row's checkmark. INVISIBLE rather than GONE keeps the checkmark's space, so the
        // text stays aligned whether or not a row is selected.
        if (mhtSelectedList.containsKey(dataList.get(position))) {
            holder.mCheckmarkView.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckmarkView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {

        TextView firestTv;

        View mCheckmarkView;

    }
}
