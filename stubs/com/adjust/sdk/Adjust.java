// Stand-in for Adjust's com.adjust.sdk.Adjust: records the config and the tracked events; onCreate posts one attribution.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Adjust {
    public static final List<AdjustEvent> tracked = new ArrayList<>();
    public static volatile AdjustConfig config;
    /** posted by onCreate instead of the organic attribution when set */
    public static volatile AdjustAttribution next;
    private static final String ADID = UUID.randomUUID().toString();

    public static void onCreate(AdjustConfig c) {
        config = c;
        AdjustAttribution a = next;
        if (a == null) {
            a = new AdjustAttribution();
            a.trackerName = "Organic";
            a.network = "Organic";
            a.adid = ADID;
        }
        AdjustAttribution attribution = a;
        if (c.listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> c.listener.onAttributionChanged(attribution));
        }
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        tracked.add(event);
    }
}
