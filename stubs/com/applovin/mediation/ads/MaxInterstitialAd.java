// Stand-in for AppLovin MAX's MaxInterstitialAd (see MaxFullscreenAd).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public final class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String unitId, Context context) {
        // Revenue fixed at 0.005; context ignored.
        super(unitId, 0.005);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
