package com.velsalin.kamino.recorder.utils.pageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsalin.kamino.R;

/**
 * ListView for a paged list: a header row shows "loading" while a refresh runs, and a footer row
 * with the music licence note can be shown once the last page is in.
 */
public class PullListView extends ListView {
    private LinearLayout m_refreshHeader;
    private TextView m_protocolFooter;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_refreshHeader = new LinearLayout(context);
        m_refreshHeader.setGravity(Gravity.CENTER);
        m_refreshHeader.addView(new ProgressBar(context));
        TextView loading = new TextView(context);
        loading.setText(R.string.pull_list_loading);
        m_refreshHeader.addView(loading);
        m_refreshHeader.setVisibility(GONE);
        LinearLayout headerHolder = new LinearLayout(context);
        headerHolder.addView(m_refreshHeader);
        addHeaderView(headerHolder, null, false);
    }

    /**
     * true shows the loading row at the top; false hides it when the page has arrived.
     */
    public void onRefresh(boolean refreshing) {
        m_refreshHeader.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /**
     * Adds the licence note below the last row. Later calls leave the single footer in place.
     */
    public void showProtocol() {
        if (m_protocolFooter != null) {
            return;
        }
        m_protocolFooter = new TextView(getContext());
        m_protocolFooter.setGravity(Gravity.CENTER);
        m_protocolFooter.setText(R.string.pull_list_protocol);
        addFooterView(m_protocolFooter, null, false);
    }
}
