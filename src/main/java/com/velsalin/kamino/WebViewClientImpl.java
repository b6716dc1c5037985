package com.velsalin.kamino;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Keeps WebViewActivity's bar in step with the page: the progress bar shows while a page loads,
 * and the title and address follow the page that is shown.
 */
public class WebViewClientImpl extends WebViewClient {

    private final ProgressBar mProgressBar;
    private final TextView mTitle;
    private final TextView mUrl;

    public WebViewClientImpl(ProgressBar progressBar, TextView title, TextView url) {
        mProgressBar = progressBar;
        mTitle = title;
        mUrl = url;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mProgressBar.setVisibility(View.VISIBLE);
        mUrl.setText(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mProgressBar.setVisibility(View.GONE);
        mTitle.setText(view.getTitle());
        mUrl.setText(url);
    }
}
