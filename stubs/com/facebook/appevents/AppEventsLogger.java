// Stand-in for the Facebook SDK's AppEventsLogger: keeps the logged app events in memory, in order,
// for the whole process, instead of sending them to Facebook (which needs a Facebook app id).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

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

    private static final List<LoggedEvent> sLoggedEvents = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (sLoggedEvents) {
            sLoggedEvents.add(new LoggedEvent(eventName, parameters == null ? null : new Bundle(parameters)));
        }
    }

    /**
     * The events logged by every logger so far, oldest first.
     */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (sLoggedEvents) {
            return Collections.unmodifiableList(new ArrayList<>(sLoggedEvents));
        }
    }
}
