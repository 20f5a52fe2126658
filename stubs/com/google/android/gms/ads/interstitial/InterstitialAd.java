// Stand-in for Google Mobile Ads' InterstitialAd: 5000 micros a show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStub;

public final class InterstitialAd extends FullScreenAdStub {
    private InterstitialAd() {
        super(5000);
    }

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback callback) {
        load(unitId, new InterstitialAd(), callback);
    }

    /**
     * The activity is ignored here, while the SDK shows the ad over it.
     */
    public void show(Activity activity) {
        show(() -> { });
    }
}
