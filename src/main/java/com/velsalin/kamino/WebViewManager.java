/*
 * React Native module, registered as "WebViewManager", whose show method opens WebViewActivity
 * over the current activity with the "url" value from its parameter map.
 */
package com.velsalin.kamino;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.velsalin.kamino.activity.WebViewActivity;

public class WebViewManager extends ReactContextBaseJavaModule {
    private static final String TAG = "WebViewManager";

    public WebViewManager(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @ReactMethod
    public void show(ReadableMap params) {
        String urlString = params.getString("url");
        // getCurrentActivity can be null when no activity is in the foreground.
        WebViewActivity.launchMe(getCurrentActivity(), urlString);
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }
}
