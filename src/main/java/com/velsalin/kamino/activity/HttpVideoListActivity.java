/*
 * Shows a three-column grid of videos fetched as JSON from the URL passed in the intent, with
 * pull-to-refresh and paged loading. getVideoList fetches the first page and replaces the list,
 * while getVideoListMore appends a page using the query parameter parsed from the previous
 * response. Both feed handlerResult, which updates the shared arrayList, the footer state and the
 * next-page key and value. openPlayer starts the player for a result. When the player returns a
 * downloadPath, it is passed back with the video id to this activity's caller, and the activity
 * finishes.
 */
package com.velsalin.kamino.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsalin.kamino.FooterRecyclerView.HeaderAndFooterRecyclerView;
import com.velsalin.kamino.FooterRecyclerView.LoadMoreFooter;
import com.velsalin.kamino.R;
import com.velsalin.kamino.adapter.HttpVideoAdapter;
import com.velsalin.kamino.av.ui.DialogFactory;
import com.velsalin.kamino.av.utils.GsonUtils;
import com.velsalin.kamino.net.ResponseFaild;
import com.velsalin.kamino.net.ResponseSucc;
import com.velsalin.kamino.net.VolleyBaseRequest;
import com.velsalin.kamino.net.VolleyRequest;
import com.velsalin.kamino.net.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpVideoListActivity extends AppCompatActivity implements LoadMoreFooter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private HeaderAndFooterRecyclerView mRecyclerView;
    private HttpVideoAdapter adapter;
    private LoadMoreFooter loadMoreFooter;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private ArrayList<HashMap<String, Object>> arrayList;
    private String url;
    private TextView titleTv;
    private String title;
    private Button backBtn;
    private Map<String, String> param;
    private String paramKey, paramValue;
    private Dialog loadingDialog;

    private static final int REQUEST_PLAY_VIDEO = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http_video_list);

        // Order matters here. initView reads title, so the intent is read first. getVideoList uses
        // mSwipeRefreshWidget, so initView must run before it.
        loadingDialog = DialogFactory.getLoadingDialog(this,true);
        getIntentValue();
        initView();
        getVideoList(url);
    }

    private void initView() {
        // The same map is reused across load-more calls. put overwrites an existing key, so a
        // repeated key carries only the latest value.
        param = new HashMap<>();
        backBtn = (Button) findViewById(R.id.closeButton);
        titleTv = (TextView) findViewById(R.id.title_tv);
        if (title != null) {
            titleTv.setText(title);
        }
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (HeaderAndFooterRecyclerView) findViewById(R.id.recycler_view);
        loadMoreFooter = new LoadMoreFooter(this, mRecyclerView, this);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        arrayList = new ArrayList<>();
        // The adapter holds this same list instance. Changes made in handlerResult, followed by
        // notifyDataSetChanged, are what update the grid.
        adapter = new HttpVideoAdapter(this, arrayList);
        mRecyclerView.setAdapter(adapter);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * url and title stay null when the extras or keys are absent. Any extra object is turned into
     * a string with toString.
     */
    private void getIntentValue() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("url") != null) {
                url = getIntent().getExtras().get("url").toString();
            }
            if (getIntent().getExtras().get("title") != null) {
                title = getIntent().getExtras().get("title").toString();
            }
        }
    }

    public void getVideoList(String url) {
        // The blocking loading dialog is shown only when the request does not come from
        // pull-to-refresh, which has its own spinner.
        if(!mSwipeRefreshWidget.isRefreshing()){
            loadingDialog.show();
        }
        VolleyBaseRequest request = VolleyRequest.doGetRequest(url, new ResponseSucc() {
            @Override
            public void onResponse(JSONObject response) {
                // Both success and error stop the spinner and dismiss the dialog, so neither stays
                // up after a failed request.
                mSwipeRefreshWidget.setRefreshing(false);
                loadingDialog.dismiss();
                handlerResult(response, true);
            }
        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String errorMsg) {
                mSwipeRefreshWidget.setRefreshing(false);
                loadingDialog.dismiss();
            }
        }, null);
        VolleyUtils.mInstance.addToRequestQueue(request);
    }

    public void getVideoListMore(String url, Map<String, String> param) {
        VolleyBaseRequest request = VolleyRequest.doGetRequest(url, new ResponseSucc() {
            @Override
            public void onResponse(JSONObject response) {
                handlerResult(response, false);
            }
        }, new ResponseFaild() {
            // A failed page load is ignored. The footer state and keys are left as they are.
            @Override
            public void onErrorResponse(String errorMsg) {

            }
        }, param);
        VolleyUtils.mInstance.addToRequestQueue(request);
    }

    /**
     * needClear is true for a first page or refresh, so the list is replaced, and false for
     * load-more, so items are appended.
     */
    private void handlerResult(JSONObject object, boolean needClear) {
        try {
            if (object.has("videos")) {
                JSONArray jo = object.getJSONArray("videos");
                ArrayList<HashMap<String, Object>> tempList = GsonUtils.toArray(jo.toString());
                if (needClear) {
                    arrayList.clear();
                }
                arrayList.addAll(tempList);
                adapter.notifyDataSetChanged();
                // A page with fewer than 10 items sets footer state 0, and a page of 10 or more
                // sets state 3. The paging branch below may set it again.
                if (tempList.size() < 10) {
                    loadMoreFooter.setState(0);
                } else {
                    loadMoreFooter.setState(3);
                }
            }
            // If "paging" is missing, getJSONObject throws. The catch only logs, so paramKey and
            // paramValue keep their earlier values.
            JSONObject paging = object.getJSONObject("paging");
            if(!TextUtils.isEmpty(paging.toString())){
                String nextPage = paging.getString("next");
                if (!TextUtils.isEmpty(nextPage)) {
                    // For a next value of "list?page=2", splitting on "?" gives "page=2", so the
                    // key is "page" and the value is "2". With no "?", the key is null and the
                    // value lookup throws an index exception, which is caught and sets the value
                    // to null.
                    paramKey = nextPage.split("\\?").length > 1 ? nextPage.split("\\?")[1].split("=")[0] : null;
                    try {
                        paramValue = nextPage.split("\\?")[1].split("=")[1];
                    }catch (Exception e){
                        paramValue = null;
                        e.printStackTrace();
                    }
                }else{
                    paramKey = null;
                    paramValue = null;
                    loadMoreFooter.setState(3);
                }
            }else{
                paramKey = null;
                paramValue = null;
                loadMoreFooter.setState(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The HashMap is Serializable, so the whole item is passed as one extra.
     */
    public void openPlayer(HashMap<String,Object> bean){
        Intent intent = new Intent(this, HttpVideoPlayerActivity.class);
        intent.putExtra("PlayerBean",bean);
        startActivityForResult(intent,REQUEST_PLAY_VIDEO);
    }

    private void returnDownloadVideo(String path,String videoId){
        Intent intent = new Intent();
        intent.putExtra("downloadPath",path);
        intent.putExtra("videoId",videoId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_PLAY_VIDEO:
                // Only a RESULT_OK from the player that carries a downloadPath is relayed upward.
                if (data != null && data.getExtras().get("downloadPath") != null) {
                    returnDownloadVideo(data.getExtras().get("downloadPath").toString(),data.getExtras().get("videoId").toString());
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // While the footer is in state 1, a refresh request is ignored.
        if (loadMoreFooter.getState() == 1) {
            return;
        }
        loadMoreFooter.setState(0);
        mSwipeRefreshWidget.setRefreshing(true);
        getVideoList(url);
    }

    @Override
    public void onLoadMore() {
        // With no parsed next-page key and value, there is nothing to load.
        if (TextUtils.isEmpty(paramKey) || TextUtils.isEmpty(paramValue)) {
            return;
        }
        param.put(paramKey, paramValue);
        getVideoListMore(url, param);
        // The key and value are cleared after the request is queued, so repeated load-more
        // triggers cannot send the same page twice. handlerResult sets fresh ones when the
        // response arrives.
        paramKey = null;
        paramValue = null;
    }
}
