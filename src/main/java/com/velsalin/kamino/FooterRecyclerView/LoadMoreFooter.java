package com.velsalin.kamino.FooterRecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;

/**
 * The last row of a paged list. In state 3 (more to load), once that row comes into view it
 * switches to state 1 (loading) and asks for the next page; the owner then sets 3 again, or 0
 * when there is nothing more. The row shows the current state.
 */
public class LoadMoreFooter {

    private static final int STATE_NO_MORE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_MORE = 3;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final HeaderAndFooterRecyclerView recyclerView;
    private final OnLoadMoreListener listener;
    private final View footerView;
    private final ProgressBar progressBar;
    private final TextView textView;
    private int state = STATE_NO_MORE;

    public LoadMoreFooter(Context context, HeaderAndFooterRecyclerView recyclerView, OnLoadMoreListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        // No parent: the list may have no layout manager yet to make layout params; it gives the
        // row full-width params when it shows it.
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more_footer, null);
        progressBar = footerView.findViewById(R.id.load_more_progress);
        textView = footerView.findViewById(R.id.load_more_text);
        recyclerView.addFooterView(footerView);
        // Called after every scroll and after every layout (with 0, 0), so a page too short to
        // scroll still asks for the next one.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
        showState();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        showState();
    }

    private void checkLoadMore() {
        if (state != STATE_MORE || !footerShown()) {
            return;
        }
        setState(STATE_LOADING);
        listener.onLoadMore();
    }

    private boolean footerShown() {
        return footerView.getParent() == recyclerView && footerView.isAttachedToWindow();
    }

    private void showState() {
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_LOADING:
                textView.setText(R.string.load_more_loading);
                break;
            case STATE_MORE:
                textView.setText(R.string.load_more_more);
                break;
            default:
                textView.setText(R.string.load_more_no_more);
                break;
        }
    }
}
