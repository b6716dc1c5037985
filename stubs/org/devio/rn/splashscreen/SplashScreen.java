// Stand-in for react-native-splash-screen's SplashScreen: shows a full-screen dialog in the given
// theme over the activity while the JS app loads (it has no content view; no app layout is needed).
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {

    public static void show(Activity activity, int themeResId) {
        Dialog splashDialog = new Dialog(activity, themeResId);
        splashDialog.setCancelable(false);
        splashDialog.show();
    }
}
