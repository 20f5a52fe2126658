// Stand-in for AppLovin MAX's MaxRewardedAd: one instance per unit id (see MaxFullscreenAd).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;

public final class MaxRewardedAd extends MaxFullscreenAd {
    private static final HashMap<String, MaxRewardedAd> instances = new HashMap<>();

    /**
     * Revenue fixed at 0.01.
     */
    private MaxRewardedAd(String unitId) {
        super(unitId, 0.01);
    }

    public static synchronized MaxRewardedAd getInstance(String unitId, Context context) {
        return instances.computeIfAbsent(unitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Rewards every show; MAX only when the user earns it.
     */
    @Override
    void reward(MaxAdListener l) {
        ((MaxRewardedAdListener) l).onUserRewarded(ad, new MaxReward());
    }
}
