/*
 * React Native module exposed as DraftModule, which lists, deletes and counts drafts through the
 * DraftManager singleton. Its methods are blocking synchronous, so JavaScript waits for each call
 * and receives the return value directly. The constructor also stores the React context on the
 * application object.
 */
package com.velsalin.kamino;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.velsalin.kamino.recorder.utils.DraftManager;

public class JavaDraftModule extends ReactContextBaseJavaModule {
    private static final String TAG = "JavaDraftModule";

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                     Intent data) {
        }
    };
    
    private Context mContext;

    public JavaDraftModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Kept as a plain Context for the DraftManager calls that need one.
        mContext = reactContext;

        reactContext.addActivityEventListener(mActivityEventListener);

        // Each new module instance overwrites the application's reactContext field with its own
        // context.
        MainApplication.getApp().reactContext = reactContext;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray listDrafts() {
        return DraftManager.getInstance().listDrafts(mContext);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void deleteDraft(String draftId) {
        DraftManager.getInstance().deleteDraft(draftId);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int draftCount() {
        return DraftManager.getInstance().getDraftCount(mContext);
    }

    @Override
    public String getName() {
        return "DraftModule";
    }
}
