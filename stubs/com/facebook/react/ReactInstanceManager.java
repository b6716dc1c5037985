// Stand-in for React Native's ReactInstanceManager (com.facebook.react). No JS engine runs here:
// the instance creates its ReactApplicationContext once, builds every package's native modules and
// view managers for it, attaches root views on the main thread and passes activity events on.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private ReactApplicationContext mCurrentReactContext;
    private List<ViewManager> mViewManagers;
    private Activity mCurrentActivity;
    private boolean mResumed;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = packages;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /**
     * The view managers of all packages, built once, the first time with the given context.
     */
    public synchronized List<ViewManager> getOrCreateViewManagers(ReactApplicationContext reactContext) {
        if (mViewManagers == null) {
            List<ViewManager> viewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                viewManagers.addAll(reactPackage.createViewManagers(reactContext));
            }
            mViewManagers = viewManagers;
        }
        return mViewManagers;
    }

    /**
     * Like the real instance, which sets up its context in the background, the attach is posted
     * to the main thread: the root view's listener fires after the current call (e.g. onCreate)
     * returns.
     */
    void attachRootView(final ReactRootView rootView) {
        mAttachedRootViews.add(rootView);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mAttachedRootViews.contains(rootView)) {
                    return;
                }
                if (mCurrentReactContext == null) {
                    setupReactContext();
                }
                rootView.onAttachedToReactInstance();
            }
        });
    }

    void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    private void setupReactContext() {
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
        List<NativeModule> nativeModules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.initializeWithNativeModules(nativeModules);
        getOrCreateViewManagers(reactContext);
        mCurrentReactContext = reactContext;
        if (mCurrentActivity != null && mResumed) {
            reactContext.onHostResume(mCurrentActivity);
        }
    }

    void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mResumed = true;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * A paused activity stays the context's current activity until another one resumes or it is
     * destroyed.
     */
    void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            mResumed = false;
        }
    }

    void onHostDestroy(Activity activity) {
        if (activity != mCurrentActivity) {
            return;
        }
        mCurrentActivity = null;
        mResumed = false;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onNewIntent(intent);
        }
    }
}
