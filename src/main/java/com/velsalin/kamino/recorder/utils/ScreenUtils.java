package com.velsalin.kamino.recorder.utils;

import android.content.Context;

/**
 * Screen size and dp conversion, the same as in Util.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        return Util.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return Util.getScreenWidth(context);
    }
}
