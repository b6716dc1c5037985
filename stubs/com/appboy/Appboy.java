// Stand-in for the Braze (Appboy) SDK: one instance per process that knows which user the app
// reports for. The Braze service is not reachable here.
package com.appboy;

import android.content.Context;

public class Appboy {

    private static Appboy sInstance;

    private String mCurrentUserId;

    private Appboy() {
    }

    public static synchronized Appboy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Appboy();
        }
        return sInstance;
    }

    public synchronized void changeUser(String userId) {
        mCurrentUserId = userId;
    }

    /**
     * The id given to the last changeUser call, or null before any.
     */
    public synchronized String getCurrentUserId() {
        return mCurrentUserId;
    }
}
