// Stand-in for AppLovin MAX's MaxAdView. Loads as MaxFullscreenAd does; a loaded view that is VISIBLE with
// auto-refresh on (the default) displays its ad (revenue paid, then displayed), checked after a load and at
// startAutoRefresh.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String unitId;
    private final MaxAd ad = new MaxAd(0.0005);
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private boolean loaded;

    public MaxAdView(String unitId, Context context) {
        super(context);
        this.unitId = unitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * The placement is ignored here; AppLovin MAX keeps it as the ad's placement.
     */
    public void setPlacement(String placement) {
    }

    public void loadAd() {
        MaxFullscreenAd.load(unitId, listener, ad, ok -> {
            loaded = ok;
            display();
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        display();
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    /**
     * Shows the loaded ad once per call, and no timer loads a new one, unlike AppLovin MAX's
     * auto-refresh, which reloads banners periodically.
     */
    private void display() {
        if (loaded && autoRefresh && getVisibility() == VISIBLE) {
            MaxAdRevenueListener r = revenueListener;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (r != null) {
                    r.onAdRevenuePaid(ad);
                }
                listener.onAdDisplayed(ad);
            });
        }
    }
}
