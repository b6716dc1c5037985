/*
 * Runs once a chat upload has been handed off: it tells the React Native side through a
 * "CreationEvent" device event carrying uploadStatus "uploadStarted" and the activity's chat id,
 * brings MainActivity back to the front, and then releases editing state by clearing the shared
 * TimelineData and the streaming context's cached resources.
 */
package com.velsalin.kamino.chat;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.meicam.sdk.NvsStreamingContext;

class UploadCompletedRunnable implements Runnable {
    final EditChatCameraActivity activity;

    UploadCompletedRunnable(EditChatCameraActivity activity) {
        this.activity = activity;
    }

    public void run()
    {
        final WritableMap event = Arguments.createMap();
        event.putString("uploadStatus", "uploadStarted");
        event.putString("chatId", activity.m_ChatID);
        // JavaScript listeners subscribed to "CreationEvent" receive the map; MainApplication's
        // reactContext must already exist when this runs.
        MainApplication.getApp().reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CreationEvent", event);

        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
        // task, this editing activity among them, instead of stacking a new copy.
        activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        TimelineData.instance().clear();
        // getInstance can return null when no streaming context has been initialised, hence the
        // check before clearing cached resources.
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if(streamingContext != null){
            streamingContext.clearCachedResources(false);
        }
    }
}
