/*
 * Full-screen in-app browser that loads the URL passed in the "url" extra, which launchMe puts
 * into the intent it starts. JavaScript is enabled, and WebViewClientImpl is given the progress
 * bar and the title and URL text views so page loads can update them. One button finishes the
 * activity, and two others step back and forward through the WebView history. The hardware back
 * key first goes back in page history and only falls through to the default back handling when
 * there is no history left.
 */
package com.velsalin.kamino.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velsalin.kamino.R;
import com.velsalin.kamino.WebViewClientImpl;

public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = "WebViewActivity";
    private WebView webView;
    private ProgressBar progressBar;
    private TextView pageURL;
    private TextView viewTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides both the status bar and the navigation bar; without an immersive flag Android
        // shows them again as soon as the user touches the screen.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // Read before the layout is inflated; it is null if the activity was started without the
        // extra instead of through launchMe.
        String url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_webview);
        // Forces the window to fill the screen whatever size the theme gives it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        viewTitle = (TextView) findViewById(R.id.page_name);
        pageURL = (TextView) findViewById(R.id.page_url);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client holds these three views, so they must be looked up before it is created.
        webView.setWebViewClient(new WebViewClientImpl(progressBar, viewTitle, pageURL));
        webView.loadUrl(url);

        Button backBtn = (Button) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

      Button webBackBtn =(Button)findViewById(R.id.web_back_button);
        webBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At either end of the history the back and forward buttons do nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });


        Button webForwardBtn =(Button)findViewById(R.id.web_forward_button);
        webForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (webView.canGoForward()) {
                    webView.goForward();
                }

            }
        });
    }

    /**
     * Callers should start the screen here so that the "url" extra read in onCreate is always set.
     */
    public static void launchMe(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the page can go back; otherwise it is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
