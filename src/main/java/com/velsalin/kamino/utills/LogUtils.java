package com.velsalin.kamino.utills;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "Kamino";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
