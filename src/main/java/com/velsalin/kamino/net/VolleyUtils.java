package com.velsalin.kamino.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue; MainApplication creates it.
 */
public class VolleyUtils {

    public static VolleyUtils mInstance;

    private final RequestQueue mRequestQueue;

    private VolleyUtils(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static void init(Context context) {
        mInstance = new VolleyUtils(context);
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
