// Stand-in base for AppLovin MAX's full-screen ads (no public counterpart). A load ends 100 ms later on the main
// looper and fails for a unit id that is not 16 hex characters; a loaded ad is ready until shown.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.function.Consumer;

abstract class MaxFullscreenAd {
    final String unitId;
    final MaxAd ad;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    MaxFullscreenAd(String unitId, double revenue) {
        this.unitId = unitId;
        this.ad = new MaxAd(revenue);
    }

    static void load(String unitId, MaxAdListener listener, MaxAd ad, Consumer<Boolean> result) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            boolean ok = unitId.matches("[0-9a-fA-F]{16}");
            result.accept(ok);
            if (ok) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(unitId, new MaxError(-5603, "Invalid ad unit identifier"));
            }
        }, 100);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        load(unitId, listener, ad, ok -> ready = ok);
    }

    public boolean isReady() {
        return ready;
    }

    /** Posts revenue paid, displayed, the reward (rewarded ads), hidden; or display failed when not ready. */
    public void showAd(String placement) {
        MaxAdListener l = listener;
        MaxAdRevenueListener r = revenueListener;
        boolean wasReady = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!wasReady) {
                l.onAdDisplayFailed(ad, new MaxError(-24, "Attempting to show ad that is not ready"));
                return;
            }
            if (r != null) {
                r.onAdRevenuePaid(ad);
            }
            l.onAdDisplayed(ad);
            reward(l);
            l.onAdHidden(ad);
        });
    }

    void reward(MaxAdListener l) {
    }
}
