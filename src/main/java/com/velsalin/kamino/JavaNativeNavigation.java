package com.velsalin.kamino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velsalin.kamino.activity.SelectReactCreatorProgramActivity;
import com.velsalin.kamino.activity.SelectReactMusicActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class JavaNativeNavigation extends ReactContextBaseJavaModule {

    public interface resultSuccess {
        void handleSuccess(Map result);
    }
    public interface resultFailure {
        void handleFailure(Integer code, Map result);
    }

    private static HashMap<Integer, resultSuccess> successCallbacks = new HashMap<>();
    private static HashMap<Integer, resultFailure> failureCallbacks = new HashMap<>();

    public JavaNativeNavigation(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeNavigationBridge";
    }



    /**
     * Starts the activity mapped from componentName for a result and stores the callbacks under a
     * random request code. processComponentResult later matches on that code. Returns true when
     * the activity was started, false for an unknown component name.
     */
    public static Boolean launchComponent(Activity activity, String componentName, Bundle bundle,
                                       resultSuccess success, resultFailure failure){
        int min = 100;
        int max = 65535;
        Random r = new Random();
        // nextInt(65435) yields 0..65434, so adding 100 gives a code in 100..65534, which fits in
        // 16 bits. A code repeated while still pending replaces the callbacks stored under it.
        Integer randomRequestCode = r.nextInt(max - min) + min;
        if (success != null){
            successCallbacks.put(randomRequestCode, success);
        }
        if (failure != null){
            failureCallbacks.put(randomRequestCode, failure);
        }

        Class componentToLaunch;
        switch (componentName){
            case "MusicStackWrapper":
                componentToLaunch = SelectReactMusicActivity.class;
                break;
            case "CreatorProgramWrapper":
                componentToLaunch = SelectReactCreatorProgramActivity.class;
                break;
            // Unknown component names have no screen to start: the failure callback runs at once
            // with RESULT_CANCELED and no params, and false is returned.
            default:
                processComponentResult(randomRequestCode, Activity.RESULT_CANCELED, null);
                return false;
        }
        Intent intent = new Intent(activity, componentToLaunch);
        if (bundle != null) {
            intent.putExtra("params", bundle);
        }
        activity.startActivityForResult(intent, randomRequestCode);
        return true;
    }

    /**
     * Returns false if no callback is stored for the code. Null data is handled as a result with
     * no params. Entries are removed only after a callback had the chance to run.
     */
    public static Boolean processComponentResult(int requestCode, int resultCode, Intent data){
        resultSuccess success = JavaNativeNavigation.successCallbacks.get(requestCode);
        resultFailure failure = JavaNativeNavigation.failureCallbacks.get(requestCode);
        if (success == null && failure == null){
            return false;
        }
        if (data == null){
            data = new Intent();
        }

        // The "params" key matches what dismissWithCode writes. It is null when the dismissing
        // side passed no map.
        Map params = (Map) data.getSerializableExtra("params");
        // Any code other than RESULT_OK, including RESULT_CANCELED, goes to the failure callback.
        if (resultCode == Activity.RESULT_OK){
            if (success!= null) {
                success.handleSuccess(params);
            }
        }else{
            if (failure!= null) {
                failure.handleFailure(resultCode, params);
            }
        }
        JavaNativeNavigation.successCallbacks.remove(requestCode);
        JavaNativeNavigation.failureCallbacks.remove(requestCode);
        return true;
    }


    /**
     * Sets the result on the current activity and finishes it, so the launching activity receives
     * requestCode, code and the "params" map.
     */
    @ReactMethod
    public void dismissWithCode(Integer code, ReadableMap map){
        Intent intent = new Intent();
        if (map != null){
            HashMap<String,Object> finalMap = map.toHashMap();
            intent.putExtra("params", finalMap);
        }
        this.getCurrentActivity().setResult(code, intent);
        this.getCurrentActivity().finish();
    }

    @ReactMethod
    public void dismissWithSuccess(ReadableMap map){
        dismissWithCode(Activity.RESULT_OK, map);
    }

    public void broadcastNotification(WritableMap map){
        MainApplication.getApp().reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NavigationNotification", map);
    }


}
