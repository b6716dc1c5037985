package com.velsalin.kamino;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's native modules, as JS reaches them. It lives in this package because VideoSharer's
 * constructor is package-private.
 */
class KaminoPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new JavaNativeNavigation(reactContext));
        modules.add(new JavaDraftModule(reactContext));
        modules.add(new FWTracking(reactContext));
        modules.add(new WebViewManager(reactContext));
        modules.add(new JavaMediaPicker(reactContext));
        modules.add(new VideoSharer(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
