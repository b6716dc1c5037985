/*
 * Shows the trending soundtrack list with pull-to-refresh and a footer that fetches further pages.
 * initViews creates the views and the footer, and initData builds the adapter and starts the first
 * request. getFirst clears and refills the list, while getMore appends the page at nextUrl. Both
 * hand the response to updateAdapter, which saves the next link and sets the footer state.
 * Playback in the adapter stops on pause, on becoming invisible and on destroy.
 */
package com.velsalin.kamino.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsalin.kamino.FooterRecyclerView.HeaderAndFooterRecyclerView;
import com.velsalin.kamino.FooterRecyclerView.LoadMoreFooter;
import com.velsalin.kamino.R;
import com.velsalin.kamino.adapter.SampleAdapter;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.result.SoundsListResult;
import com.velsalin.kamino.result.Video;
import com.velsalin.kamino.rxhttp.BaseObserver;
import com.velsalin.kamino.rxhttp.HttpCall;
import com.velsalin.kamino.utills.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FragmentTrending extends BaseFragment  implements
        LoadMoreFooter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "RecyclerView";
    private HeaderAndFooterRecyclerView mRecyclerView;
    List<Video> list;
    private LoadMoreFooter loadMoreFooter;
    private SampleAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * Link to the following page, taken from the most recent response's paging block; it is kept
     * as is when the paging block is absent.
     */
    private String nextUrl;
    public FragmentTrending() {
        // Required empty public constructor
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trending, null);
        mSwipeRefreshWidget = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (HeaderAndFooterRecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The footer wraps this recycler view and reports scroll-to-end through onLoadMore.
        loadMoreFooter = new LoadMoreFooter(getActivity(), mRecyclerView, this);
        return v;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // list is null until init has run, so a visibility change before initData does not fetch;
        // later, each return to view reloads the first page.
        if (list != null) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("onPause");
        // Shared with onInvisible: playback stops and opened is reset to -2 whenever the page
        // stops being shown.
        if (adapter != null) {
            adapter.stopPlay();
            adapter.opened = -2;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        LogUtils.e("onInvisible");
        if (adapter != null) {
            adapter.stopPlay();
            adapter.opened = -2;
        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
        init();
    }

    /**
     * Uses the views assigned in initViews, so it must run after them. The 24 dp spinner offset
     * becomes pixels through the display metrics, for example 48 px at density 2.
     */
    private void init() {
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        list = new ArrayList<>();
        adapter = new SampleAdapter(getActivity(), list);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Reuses the animator already on the view and shortens its change and move animations to
        // 200 ms; an animator must be installed, since the result is used without a null check.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        animator.setChangeDuration(200);
        animator.setMoveDuration(200);
        mRecyclerView.setItemAnimator(animator);
        mSwipeRefreshWidget.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null)
            adapter.stopPlay();
    }

    @Override
    public void onLoadMore() {
        getMore();
    }

    @Override
    public void onRefresh() {
        // A refresh while the footer is in state 1 is ignored; otherwise the footer is reset to
        // state 0 and the first page is fetched.
        if (loadMoreFooter.getState() == 1)
            return;
        loadMoreFooter.setState(0);
        mSwipeRefreshWidget.setRefreshing(true);
        getFirst();
    }


    private void getFirst() {
        // The first page comes from a separate endpoint, while later pages use getSoundsList. The
        // request runs on IO and delivers on the main thread.
        HttpCall.getApiService().getSoundsListFirst("bearer "+Apis.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SoundsListResult>() {
                    @Override
                    public void onSuccess(SoundsListResult result) {
                        // The list is emptied before updateAdapter so the first page replaces
                        // earlier data instead of being appended to it.
                        list.clear();
                        updateAdapter(result);
                        mSwipeRefreshWidget.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        mSwipeRefreshWidget.setRefreshing(false);
                        LogUtils.e(TAG, "throwable=="+ msg);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void updateAdapter(SoundsListResult result) {
        if (result.getPaging() != null)
            nextUrl = result.getPaging().getNext();
        List<Video> list_tmp = result.getSoundtracks();
        // Appends the page and redraws the whole adapter. A page of at least 10 items, such as
        // exactly 10, sets footer state 3, which is the only case that differs from a short page.
        list.addAll(list_tmp);
        adapter.notifyDataSetChanged();
        // a short page means there is nothing more to load
        if (list_tmp.size() < 10){
            loadMoreFooter.setState(0);
        } else {
            loadMoreFooter.setState(3);
        }
    }

    private void getMore() {
        // Appends the page named by nextUrl. On failure nextUrl is left unchanged, so the next
        // load-more requests the same page again.
        HttpCall.getApiService().getSoundsList("bearer "+Apis.token, nextUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SoundsListResult>() {
                    @Override
                    public void onSuccess(SoundsListResult result) {
                        LogUtils.e(TAG, "result=="+ result.getSoundtracks().size());
                        updateAdapter(result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // A detached fragment has no activity, so the toast is skipped in that
                        // case.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

}
