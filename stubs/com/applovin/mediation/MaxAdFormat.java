// Stand-in for AppLovin MAX's MaxAdFormat: adaptive banner height 90 dp on tablets (600 dp and up), else 50 dp.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return new AppLovinSdkUtils.Size(context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 90 : 50);
    }
}
