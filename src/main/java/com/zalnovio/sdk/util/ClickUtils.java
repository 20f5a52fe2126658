package com.zalnovio.sdk.util;

import android.os.SystemClock;

public final class ClickUtils {
    private static long lastTime = Long.MIN_VALUE;

    // True when the last accepted call was less than ms ago; only accepted calls move the time.
    public static synchronized boolean isFastClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != Long.MIN_VALUE && now >= lastTime && now - lastTime < ms) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
