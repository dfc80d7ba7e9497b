// Stand-in for the Facebook App Events SDK (not served here): logged event names are kept in memory, in order,
// and can be read back with getLoggedEvents().
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppEventsLogger {

    private static final List<String> LOGGED = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        synchronized (LOGGED) {
            LOGGED.add(eventName);
        }
    }

    /** A copy of every event name logged so far in this process, oldest first. */
    public static List<String> getLoggedEvents() {
        synchronized (LOGGED) {
            return Collections.unmodifiableList(new ArrayList<>(LOGGED));
        }
    }
}
