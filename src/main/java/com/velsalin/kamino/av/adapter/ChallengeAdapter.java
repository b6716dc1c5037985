/*
 * Feeds a list view from a list of string-keyed maps, showing each row's "name" entry in one text
 * view of an inflated row layout. getView inflates a row only when no recycled view is passed in.
 * It caches the text view in a ViewHolder stored as the view's tag, and later calls read the
 * holder back from the tag before filling in the text.
 */
package com.velsalin.kamino.av.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsalin.kamino.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChallengeAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's list is kept, not copied, so getCount and getView read whatever it holds at the
     * moment they run.
     */
    private ArrayList<HashMap<String, Object>> dataList;
    private LayoutInflater mInflater;

    public ChallengeAdapter(Activity activity, ArrayList<HashMap<String, Object>> dataList) {

        this.activity = activity;
        this.dataList = dataList;
        mInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return dataList.size();
    }

    @Override
    public Object getItem(int position) {

        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.adapter_challenge_item, null);

            holder.firestTv = (TextView) convertView.findViewById(R.id.frist_tv);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // A null map leaves a recycled row's previous text in place. A map without "name" clears
        // the text to empty, so a reused row does not show another row's name.
        if (dataList.get(position) != null) {

            if(dataList.get(position).get("name")!=null)
            {
                holder.firestTv.setText(dataList.get(position).get("name").toString());
            }
            else
            {
                holder.firestTv.setText("");
            }

        }

        return convertView;
    }

    static class ViewHolder {

        TextView firestTv;
        TextView secondTv;
        TextView thridTv;

    }
}
