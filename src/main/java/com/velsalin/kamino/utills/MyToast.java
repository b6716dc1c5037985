package com.velsalin.kamino.utills;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts that replace each other: a new one cancels the one still showing, so repeated taps do
 * not queue a row of identical messages.
 */
public class MyToast {

    private static Toast sToast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        return sToast;
    }
}
