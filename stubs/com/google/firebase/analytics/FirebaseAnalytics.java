// Stand-in for Firebase Analytics: one instance per process that keeps the logged events in memory,
// in order, instead of sending them to Google. Like the real SDK it drops events whose names break
// Firebase's naming rule.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {

    /**
     * One logged event: its name and a copy of its parameters (null when none were given).
     */
    public static final class LoggedEvent {
        private final String mName;
        private final Bundle mParams;

        LoggedEvent(String name, Bundle params) {
            mName = name;
            mParams = params;
        }

        public String getName() {
            return mName;
        }

        public Bundle getParams() {
            return mParams;
        }
    }

    private static final String TAG = "FirebaseAnalytics";
    // 1 to 40 letters, digits or underscores, starting with a letter; some prefixes are reserved.
    private static final Pattern EVENT_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    private static FirebaseAnalytics sInstance;

    private final List<LoggedEvent> mLoggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        if (!isValidEventName(name)) {
            Log.e(TAG, "Invalid event name, event not logged: " + name);
            return;
        }
        synchronized (mLoggedEvents) {
            mLoggedEvents.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
        }
    }

    /**
     * The events logged so far, oldest first.
     */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (mLoggedEvents) {
            return Collections.unmodifiableList(new ArrayList<>(mLoggedEvents));
        }
    }

    private static boolean isValidEventName(String name) {
        if (name == null || !EVENT_NAME.matcher(name).matches()) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
