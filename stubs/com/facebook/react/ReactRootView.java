// Stand-in for React Native's ReactRootView (com.facebook.react): the view a JS component renders
// into. It keeps the component name and initial props and reports when the instance attaches it.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    public interface ReactRootViewEventListener {
        void onAttachedToReactInstance(ReactRootView rootView);
    }

    private ReactRootViewEventListener mRootViewEventListener;
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void setEventListener(ReactRootViewEventListener eventListener) {
        mRootViewEventListener = eventListener;
    }

    /**
     * Runs the JS component moduleName in this view with the given initial props. The instance
     * attaches the view later, on the main thread.
     */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    void onAttachedToReactInstance() {
        if (mRootViewEventListener != null) {
            mRootViewEventListener.onAttachedToReactInstance(this);
        }
    }
}
