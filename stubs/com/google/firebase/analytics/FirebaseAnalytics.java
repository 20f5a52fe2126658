// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics: records the logged events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public record Event(String name, Bundle params) {
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    public static final List<Event> logged = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Any name is kept here, while Firebase checks event names and drops invalid ones.
     */
    public void logEvent(String name, Bundle params) {
        synchronized (logged) {
            logged.add(new Event(name, params));
        }
    }
}
