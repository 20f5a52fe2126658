// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerLib: records the events logged after start.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {
    public record Event(String name, Map<String, Object> values) {
    }

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    public final List<Event> events = new ArrayList<>();
    public volatile boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores its arguments here; AppsFlyer keeps the dev key and the conversion listener.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void start(Context context) {
        started = true;
    }

    public synchronized void logEvent(Context context, String name, Map<String, Object> values) {
        if (started) {
            events.add(new Event(name, values));
        }
    }
}
