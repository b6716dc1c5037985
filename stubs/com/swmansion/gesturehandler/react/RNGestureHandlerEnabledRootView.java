// Stand-in for react-native-gesture-handler's RNGestureHandlerEnabledRootView: a React root view
// whose touches the gesture handler sees. No JS gestures run here, so it is a plain root view.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
