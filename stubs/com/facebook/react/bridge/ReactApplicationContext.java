// Stand-in for React Native's ReactApplicationContext (com.facebook.react.bridge): the application
// context the native modules share. It knows the current activity, passes activity events to its
// listeners, and keeps the events emitted to JS (there is no JS to receive them) in order.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactApplicationContext extends ContextWrapper {

    /**
     * One event emitted to JS: its name and payload.
     */
    public static final class EmittedEvent {
        private final String mName;
        private final Object mData;

        EmittedEvent(String name, Object data) {
            mName = name;
            mData = data;
        }

        public String getName() {
            return mName;
        }

        public Object getData() {
            return mData;
        }
    }

    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners =
            new CopyOnWriteArraySet<>();
    private final List<EmittedEvent> mEmittedEvents = new CopyOnWriteArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    mEmittedEvents.add(new EmittedEvent(eventName, data));
                }
            };
    private List<NativeModule> mNativeModules = Collections.emptyList();
    private WeakReference<Activity> mCurrentActivity;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * Called once by the instance manager with the modules it built for this context.
     */
    public void initializeWithNativeModules(List<NativeModule> nativeModules) {
        mNativeModules = new ArrayList<>(nativeModules);
    }

    /**
     * The module of the given class built for this context, or null if there is none.
     */
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    /**
     * Only the device event emitter exists, since no JS is loaded.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mDeviceEventEmitter);
    }

    /**
     * The events emitted to JS so far, oldest first.
     */
    public List<EmittedEvent> getEmittedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(mEmittedEvents));
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
