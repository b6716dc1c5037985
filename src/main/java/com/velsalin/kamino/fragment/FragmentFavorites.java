/*
 * Shows the user's marked soundtracks in a pull-to-refresh list with a footer that loads further
 * pages. initViews builds the views and the footer, and initData then creates the list and adapter
 * and requests the first page. getFirst replaces the list contents and getMore appends the page
 * named by nextUrl. Both go through updateAdapter, which also stores the next link and sets the
 * footer state from the page size. The adapter's playback is stopped when the fragment pauses, is
 * hidden or is destroyed.
 */
package com.velsalin.kamino.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsalin.kamino.FooterRecyclerView.HeaderAndFooterRecyclerView;
import com.velsalin.kamino.FooterRecyclerView.LoadMoreFooter;
import com.velsalin.kamino.R;
import com.velsalin.kamino.adapter.FavouritesAdapter;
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

public class FragmentFavorites extends BaseFragment implements
        LoadMoreFooter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener  {
    private static final String TAG = "RecyclerView";
    private HeaderAndFooterRecyclerView mRecyclerView;
    List<Video> list;
    private LoadMoreFooter loadMoreFooter;
    private FavouritesAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * Next-page link copied from the paging block of the latest response and passed to
     * getSoundsList by getMore; a response without a paging block leaves the previous value in
     * place.
     */
    private String nextUrl;
    public FragmentFavorites() {
        // Required empty public constructor
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorites, null);
        mSwipeRefreshWidget = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (HeaderAndFooterRecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The footer is attached to this recycler view and calls onLoadMore on this fragment.
        loadMoreFooter = new LoadMoreFooter(getActivity(), mRecyclerView, this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null)
            adapter.stopPlay();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // list stays null until init runs, so becoming visible before initData starts no request;
        // after that, every return to view fetches the first page again.
        if (list != null) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both pausing and hiding stop playback and reset opened to -2, so the adapter's playback
        // state is cleared whichever way the page leaves the screen.
        if (adapter != null) {
            adapter.stopPlay();
            adapter.opened = -2;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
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
     * Relies on the swipe layout and recycler view that initViews assigned, and ends by requesting
     * the first page. The 24 dp progress offset is converted to pixels with the display density,
     * for example 72 px at density 3.
     */
    private void init() {
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        list = new ArrayList<>();
        adapter = new FavouritesAdapter(getActivity(), list);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshWidget.setRefreshing(true);
        // A reload asked for by the adapter calls getFirst directly, so it skips onRefresh's
        // footer check and does not turn the spinner on.
        adapter.setRefreshPagerListener(new FavouritesAdapter.OnRefreshPageListener() {
            @Override
            public void onRefreshPager() {
                getFirst();
            }
        });
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        LogUtils.e(TAG, "loadMore"+nextUrl);
        getMore();
    }

    @Override
    public void onRefresh() {
        // While the footer is in state 1 the refresh is dropped entirely; otherwise the footer
        // goes back to state 0 before the first page is requested.
        if (loadMoreFooter.getState() == 1)
            return;
        loadMoreFooter.setState(0);
        mSwipeRefreshWidget.setRefreshing(true);
        getFirst();
    }

    private void getFirst() {
        // The token is sent with a "bearer " prefix. The request runs on the IO scheduler and
        // results come back on the main thread, so the callbacks can touch views.
        HttpCall.getApiService().getSoundtracksMarked("bearer "+ Apis.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SoundsListResult>() {
                    @Override
                    public void onSuccess(SoundsListResult result) {
                        // Clearing first makes the response replace the list: 25 shown items and
                        // an 8-item response leave 8 items and footer state 0.
                        list.clear();
                        updateAdapter(result);
                        mSwipeRefreshWidget.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        LogUtils.e(TAG, "throwable=="+ msg);
                        mSwipeRefreshWidget.setRefreshing(false);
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
        // Every path that fills the list passes through here, and the whole adapter is redrawn
        // even when a page is only appended. A page of exactly 10 items sets footer state 3.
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
        // Appends without clearing and leaves the spinner alone. A failure only shows a toast and
        // keeps nextUrl, so the next load-more requests the same link again.
        HttpCall.getApiService().getSoundsList("bearer "+ Apis.token, nextUrl)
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
                        // getActivity returns null once the fragment is detached, so a late
                        // failure shows no toast.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
