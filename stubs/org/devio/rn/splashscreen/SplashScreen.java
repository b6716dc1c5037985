// Stand-in for react-native-splash-screen's SplashScreen: shows the app's layout/launch_screen in a
// full-screen dialog in the given theme over the activity while the JS app loads.
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {

    public static void show(Activity activity, int themeResId) {
        Dialog splashDialog = new Dialog(activity, themeResId);
        // The layout belongs to the app, as with the real module.
        splashDialog.setContentView(activity.getResources()
                .getIdentifier("launch_screen", "layout", activity.getPackageName()));
        splashDialog.setCancelable(false);
        splashDialog.show();
    }
}
