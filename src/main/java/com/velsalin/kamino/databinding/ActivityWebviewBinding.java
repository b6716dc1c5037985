package com.velsalin.kamino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.R;

/**
 * The views of R.layout.activity_webview, which has no variables.
 */
public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final Button back;

  @NonNull
  public final TextView pageName;

  @NonNull
  public final TextView pageUrl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button webBackButton;

  @NonNull
  public final Button webForwardButton;

  @NonNull
  public final WebView webview;

  protected ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button back, TextView pageName, TextView pageUrl, ProgressBar progressBar,
      Button webBackButton, Button webForwardButton, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.pageName = pageName;
    this.pageUrl = pageUrl;
    this.progressBar = progressBar;
    this.webBackButton = webBackButton;
    this.webForwardButton = webForwardButton;
    this.webview = webview;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityWebviewBinding>inflateInternal(inflater, R.layout.activity_webview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWebviewBinding bind(@NonNull View view) {
    return (ActivityWebviewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_webview);
  }
}
