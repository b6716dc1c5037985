/*
 * React Native module exposed to JavaScript as FWTracking, whose trackUser forwards a numeric user
 * id to the Appboy SDK.
 */
package com.velsalin.kamino;

import android.util.Log;

import com.appboy.Appboy;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class FWTracking extends ReactContextBaseJavaModule {


    public FWTracking(ReactApplicationContext reactContext) {
        super(reactContext);

    }


    @ReactMethod
    public void trackUser(ReadableMap eventProperties) {
        // With no "id" key the call does nothing. Otherwise the int is logged and passed on as a
        // decimal string, so id 42 becomes user "42".
        if (eventProperties.hasKey("id")) {

            int id = eventProperties.getInt("id");
            Log.d("devuser", "sent to braze sdk user id:" + String.valueOf(id));
            Appboy.getInstance(getReactApplicationContext()).changeUser(String.valueOf(id));
        }

    }

    @Override
    public String getName() {
        return "FWTracking";
    }
}
