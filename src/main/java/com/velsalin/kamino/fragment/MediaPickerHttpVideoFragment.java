/*
 * Builds a two-column grid of video categories and fills it from one GET request made when the
 * view is created. onCreateView inflates the layout, connects the RecyclerView to an adapter that
 * shares the typeArrayList instance, creates the loading dialog and then starts the request. On
 * success the "tags" JSON array replaces the list contents in place and the adapter is notified;
 * on failure the dialog is only dismissed.
 */
package com.velsalin.kamino.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;
import com.velsalin.kamino.adapter.VideoTypeAdapter;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.av.ui.DialogFactory;
import com.velsalin.kamino.av.utils.GsonUtils;
import com.velsalin.kamino.base.BaseFragment;
import com.velsalin.kamino.net.ResponseFaild;
import com.velsalin.kamino.net.ResponseSucc;
import com.velsalin.kamino.net.VolleyBaseRequest;
import com.velsalin.kamino.net.VolleyRequest;
import com.velsalin.kamino.net.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPickerHttpVideoFragment extends BaseFragment {

    private View contentView;

    /**
     * The same list object is handed to the adapter, so it is changed in place rather than
     * replaced, and the adapter sees the new rows.
     */
    private ArrayList<HashMap<String, Object>> typeArrayList;
    private Dialog loadingDialog;
    private VideoTypeAdapter typeAdapter;
    private RecyclerView typeRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_mediapicker_http_video, container, false);
        initView(contentView);
        // The dialog must exist before getVideoTypeList runs, because that method calls show on it
        // at once.
        loadingDialog = DialogFactory.getLoadingDialog(getContext(), true);
        getVideoTypeList();
        return contentView;
    }

    private void initView(View view) {
        typeRecyclerView = view.findViewById(R.id.type_lv);
        // With nested scrolling off, the grid does not take part in a scrolling parent's nested
        // scroll.
        typeRecyclerView.setNestedScrollingEnabled(false);

        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        typeRecyclerView.setLayoutManager(gridLayoutManager);

        //设置Item增加、移除动画
        typeRecyclerView.setItemAnimator(new DefaultItemAnimator());

        typeArrayList = new ArrayList<>();
        typeAdapter = new VideoTypeAdapter(getActivity(), typeArrayList);
        typeRecyclerView.setAdapter(typeAdapter);
    }

    private void getVideoTypeList() {
        loadingDialog.show();
        VolleyBaseRequest volleyBaseRequest = VolleyRequest.doGetRequest(Apis.getVideoTypeListUrl(), new ResponseSucc() {

            @Override
            public void onResponse(JSONObject response) {

                // Dismissed before parsing, so the dialog closes even if the JSON handling below
                // throws.
                loadingDialog.dismiss();

                try {
                    // A reply without "tags" leaves the grid as it was.
                    if (response.has("tags")) {

                        ArrayList<HashMap<String, Object>> tempArray = GsonUtils.toArray(response.getJSONArray("tags").toString());

                        // Clearing first makes a repeated load replace the old categories instead
                        // of appending to them.
                        typeArrayList.clear();
                        typeArrayList.addAll(tempArray);
                        typeAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String response) {
                // The error body is ignored and the grid keeps whatever it already held.
                loadingDialog.dismiss();
            }

        }, null);

        // The request is only built above; nothing is sent until it is queued here.
        VolleyUtils.mInstance.addToRequestQueue(volleyBaseRequest);
    }
}
