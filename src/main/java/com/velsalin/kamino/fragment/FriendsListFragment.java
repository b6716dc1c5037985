/*
 * Lists user names fetched with Volley and fetches further pages as the user scrolls down.
 * setQuery clears the list, cancels pending requests, sets the q and pagesize parameters and
 * requests the first page. Each response appends names and stores the key and value of the next
 * link's query, which the scroll listener adds to param before fetching again. mRequestList tracks
 * outstanding requests, and the finished listener registered in onCreate and removed in onDestroy
 * drops each one when it completes. Name views take their click handler from setSelectionListener
 * and carry the name as their tag.
 */
package com.velsalin.kamino.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.PostActivity;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.net.ResponseFaild;
import com.velsalin.kamino.net.ResponseSucc;
import com.velsalin.kamino.net.VolleyBaseRequest;
import com.velsalin.kamino.net.VolleyRequest;
import com.velsalin.kamino.net.VolleyUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListFragment extends Fragment {
    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Query parameters shared by every request: q, pagesize and the paging key added by the scroll
     * listener.
     */
    private Hashtable<String, String> param = new Hashtable<String, String>();
    private ArrayList<Request<JSONObject>> mRequestList = new ArrayList<>();
    private RequestQueue.RequestFinishedListener<JSONObject> mRequestFinishedListener = new RequestQueue.RequestFinishedListener<JSONObject>() {
        @Override
        public void onRequestFinished(Request<JSONObject> request) {
            // Keeps mRequestList limited to requests that have not finished, so setQuery cancels
            // only those still pending.
            mRequestList.remove(request);
        }
    };
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.v("post activity", "state = " + newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Log.v("post activity", "dy = " + dy);
            // Only downward scrolling closes the keyboard and may page, and the host activity must
            // be a PostActivity for the cast to succeed.
            if (dy > 0 ) {
                ((PostActivity) getActivity()).closeKeyboard();
                // fetch the next page when nearing the end of the list
                if (mLayoutManager.findLastVisibleItemPosition() + 10 > masFriends.size()
                        && msNextUrl != null) {
                    Log.v("post activity", " fetch data from next url " + msNextUrl + " dy=" + dy);
                    // The next page is fetched as the base user list with the remembered key and
                    // value added to param. For example, a last visible position of 245 with 250
                    // names triggers it. Hashtable rejects a null value, so a link with no value
                    // sends the key with an empty one.
                    param.put(msParamKey, msParamValue == null ? "" : msParamValue);
                    getData(null);
                    // Clearing the link right away stops later scroll events from requesting the
                    // same page again before the response arrives with a new link.
                    msNextUrl = null;
                }
            }
        }
    };
    private View.OnClickListener nameSelectionHandler;
    /**
     * While true, responses are discarded so old results cannot be added to a list that is being
     * reset.
     */
    private boolean mbIgnoreData = false;
    private String msParamKey;
    private String msParamValue;
    private ArrayList<String> masFriends = new ArrayList<>();
    private String msNextUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VolleyUtils.mInstance.getRequestQueue().addRequestFinishedListener(mRequestFinishedListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_friendslist, null);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new FriendsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        return mView;
    }

    /**
     * Must be called after onCreateView, since it notifies mAdapter. An empty or null query leaves
     * any earlier q value in param. Removing the paging key means the new search starts again from
     * the first page.
     */
    public void setQuery(String query) {
        mbIgnoreData = true;
        msNextUrl = null;
        mAdapter.notifyItemRangeRemoved(0, masFriends.size());
        masFriends.clear();
        if (query != null && query.length() > 0) {
            param.put("q", query);
        }
        if (msParamKey != null) {
            param.remove(msParamKey);
        }
        param.put("pagesize", "250");
        for(Request<JSONObject> request : mRequestList) {
            request.cancel();
        }
        mRequestList.clear();
        mbIgnoreData = false;

        // msNextUrl was set to null above, so this always requests Apis.getAllUsers().
        getData(msNextUrl);
    }

    private void getData(String url) {
        // A null url selects the user list endpoint; any other url is appended to Apis.baseUrl.
        VolleyBaseRequest req = VolleyRequest.doGetRequest(url == null ? Apis.getAllUsers() : Apis.baseUrl + url, new ResponseSucc() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (mbIgnoreData) return;
                JSONArray jsonArray = null;
                try {
                    jsonArray = jsonObject.getJSONArray("users");
                    int startCount = masFriends.size();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        masFriends.add(object.getString("name"));
                    }
                    Log.v("post activity", "start=" + startCount + " len = " + jsonArray.length());
                    // A first page redraws the whole list; a later one inserts only the new rows.
                    // For example, 250 existing names plus 250 new ones insert 250 rows at
                    // position 250.
                    if (startCount == 0) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        mRecyclerView.getAdapter().notifyItemRangeInserted(startCount, masFriends.size() - startCount);
                    }

                    // getJSONObject and getString throw when the key is missing, so a response
                    // without paging or next reaches the outer catch after its names have already
                    // been added.
                    JSONObject paging = jsonObject.getJSONObject("paging");
                    if (paging != null) {
                        msNextUrl = paging.getString("next");
                        // A link without '?' ends paging, because no query parameter could be
                        // taken from it.
                        if (msNextUrl != null && msNextUrl.indexOf('?') < 0) {
                            msNextUrl = null;
                        }
                        if (msNextUrl != null) {
                            // remember the query parameter of the next page link
                            msParamKey = msNextUrl.split("\\?")[1].split("=")[0];
                            try {
                                msParamValue = msNextUrl.split("\\?")[1].split("=")[1];
                            }
                            catch (Exception e) {
                                msParamValue = null;
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.v("post activity", " no next page available ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String msg) {
            }
        }, param);
        // Tracked so that setQuery can cancel it until the finished listener removes it.
        mRequestList.add(req);
        VolleyUtils.mInstance.addToRequestQueue(req);
    }

    public void setSelectionListener(View.OnClickListener listener){
        nameSelectionHandler = listener;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyUtils.mInstance.getRequestQueue().removeRequestFinishedListener(mRequestFinishedListener);
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Holders that already exist keep the handler they captured when they were built, so
        // clearing the field here affects only holders created later.
        nameSelectionHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scroll listener is attached only while the fragment is resumed, so no paging happens
        // while it is paused.
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mRecyclerView.removeOnScrollListener(mScrollListener);
    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        public NameViewHolder(View itemView) {
            super(itemView);
            textViewName = (TextView) itemView.findViewById(R.id.name);
            // The handler is read once, when the holder is created; holders made before
            // setSelectionListener is called keep a null listener.
            textViewName.setOnClickListener(nameSelectionHandler);
        }

        private TextView textViewName;
    }

    class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NameViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_friendslist, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The tag carries the name so a click handler can read it from the clicked view.
            Log.v("post activity", "pos = " + position);
            ((NameViewHolder)holder).textViewName.setText(masFriends.get(position));
            ((NameViewHolder)holder).textViewName.setTag(masFriends.get(position));
        }

        @Override
        public int getItemCount() {
            return masFriends.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
