// Stand-in for React Native's ReactActivityDelegate (com.facebook.react): creates the root view,
// starts the app's React instance in it and passes the activity's events to that instance.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ReactActivityDelegate {

    private final Activity mActivity;
    private final String mMainComponentName;
    private ReactRootView mReactRootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    /**
     * Initial props of the root view.
     */
    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    }

    protected Context getContext() {
        return mActivity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(), mMainComponentName, getLaunchOptions());
        mActivity.setContentView(mReactRootView);
    }

    protected void onResume() {
        getReactNativeHost().getReactInstanceManager().onHostResume(mActivity);
    }

    protected void onPause() {
        getReactNativeHost().getReactInstanceManager().onHostPause(mActivity);
    }

    protected void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getReactNativeHost().getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    protected void onNewIntent(Intent intent) {
        getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
    }

    /**
     * No JS is loaded to take a hardware back press, so it goes straight to the activity's
     * default handling. Returns false when the activity has none.
     */
    protected boolean onBackPressed() {
        if (mActivity instanceof ReactActivity) {
            ((ReactActivity) mActivity).invokeDefaultOnBackPressed();
            return true;
        }
        return false;
    }
}
