// Stand-in for AppLovin MAX's MaxAppOpenAd (see MaxFullscreenAd).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public final class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String unitId, Context context) {
        // Revenue is fixed at 0.004; context ignored.
        super(unitId, 0.004);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
