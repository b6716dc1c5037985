package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast at a time: a new message replaces the one on screen.
 */
public class ToastUtil {
    private static Toast s_toast;

    public static void showToast(Context context, String text) {
        if (s_toast != null) {
            s_toast.cancel();
        }
        s_toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        s_toast.show();
    }

    /** Hides the current toast and lets go of it. */
    public static void destory() {
        if (s_toast != null) {
            s_toast.cancel();
            s_toast = null;
        }
    }
}
