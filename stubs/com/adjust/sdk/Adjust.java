// Stand-in for Adjust's com.adjust.sdk.Adjust: records the tracked events; onCreate posts one organic attribution.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Adjust {
    public static final List<AdjustEvent> tracked = new ArrayList<>();
    /**
     * In this stub the adid is a random UUID made once per class load; Adjust assigns it from its
     * own backend instead.
     */
    private static final String ADID = UUID.randomUUID().toString();

    public static void onCreate(AdjustConfig c) {
        AdjustAttribution a = new AdjustAttribution();
        a.trackerName = "Organic";
        a.network = "Organic";
        a.adid = ADID;
        new Handler(Looper.getMainLooper()).post(() -> c.listener.onAttributionChanged(a));
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        tracked.add(event);
    }
}
