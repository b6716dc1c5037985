package com.velsalin.kamino.av;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velsalin.kamino.R;
import com.velsalin.kamino.av.adapter.ChallengeAdapter;
import com.velsalin.kamino.av.widget.XListView;
import com.velsalin.kamino.net.ResponseFaild;
import com.velsalin.kamino.net.ResponseSucc;
import com.velsalin.kamino.net.VolleyBaseRequest;
import com.velsalin.kamino.net.VolleyRequest;
import com.velsalin.kamino.net.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the server's challenges, a page at a time. Tapping one returns RESULT_OK with "hash", a
 * HashMap holding the challenge's "name" and "id" (and its other fields); back returns
 * RESULT_CANCELED.
 */
public class ChallengeActivity extends Activity implements XListView.IXListViewListener {

    private XListView mListView;
    private View mEmptyView;
    private final ArrayList<HashMap<String, Object>> mDataList = new ArrayList<>();
    private ChallengeAdapter mAdapter;
    // The query of the next page, from the last reply's paging.next; empty on the last page.
    private final Map<String, String> mNextParams = new HashMap<>();
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);

        mEmptyView = findViewById(R.id.empty_view);
        RelativeLayout backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mListView = findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mAdapter = new ChallengeAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's header row.
                int index = position - 1;
                if (index < 0 || index >= mDataList.size()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("hash", mDataList.get(index));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        loadPage(null);
    }

    @Override
    public void onRefresh() {
        loadPage(null);
    }

    @Override
    public void onLoadMore() {
        if (mNextParams.isEmpty()) {
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
            return;
        }
        loadPage(new HashMap<>(mNextParams));
    }

    /** params null loads the first page and replaces the list; otherwise the page is appended. */
    private void loadPage(final Map<String, String> params) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        VolleyBaseRequest request = VolleyRequest.doGetRequest(Apis.getChallengesUrl(), new ResponseSucc() {
            @Override
            public void onResponse(JSONObject json) {
                mLoading = false;
                mListView.stopRefresh();
                mListView.stopLoadMore();
                try {
                    if (params == null) {
                        mDataList.clear();
                    }
                    JSONArray challenges = json.getJSONArray("challenges");
                    for (int i = 0; i < challenges.length(); i++) {
                        mDataList.add(toMap(challenges.getJSONObject(i)));
                    }
                    readNextPage(json.optJSONObject("paging"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
                mListView.setPullLoadEnable(!mNextParams.isEmpty());
            }
        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String error) {
                mLoading = false;
                mListView.stopRefresh();
                mListView.stopLoadMore();
                Toast.makeText(ChallengeActivity.this, R.string.challenge_ui_network_error, Toast.LENGTH_SHORT).show();
            }
        }, params);
        VolleyUtils.mInstance.addToRequestQueue(request);
    }

    private void readNextPage(JSONObject paging) {
        mNextParams.clear();
        String next = paging == null ? null : paging.optString("next", null);
        if (TextUtils.isEmpty(next)) {
            return;
        }
        Uri uri = Uri.parse(next);
        for (String name : uri.getQueryParameterNames()) {
            mNextParams.put(name, uri.getQueryParameter(name));
        }
    }

    private static HashMap<String, Object> toMap(JSONObject item) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = item.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = item.get(key);
            // JSON null becomes null and a nested object or array is kept as its JSON text, so the
            // map stays Serializable for the result intent.
            if (value == JSONObject.NULL) {
                value = null;
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                value = value.toString();
            }
            map.put(key, value);
        }
        return map;
    }
}
