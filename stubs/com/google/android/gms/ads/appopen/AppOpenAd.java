// Stand-in for Google Mobile Ads' AppOpenAd: 4000 micros a show.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStub;

public final class AppOpenAd extends FullScreenAdStub {
    private AppOpenAd() {
        super(4000);
    }

    /**
     * The context and the request are ignored here, while the SDK uses both to load the ad.
     */
    public static void load(Context context, String unitId, AdRequest request, AppOpenAdLoadCallback callback) {
        load(unitId, new AppOpenAd(), callback);
    }

    public void show(Activity activity) {
        show(() -> { });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
