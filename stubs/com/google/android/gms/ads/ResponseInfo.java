// Stand-in for Google Mobile Ads' ResponseInfo (every ad is served by AdMob itself).
package com.google.android.gms.ads;

public final class ResponseInfo {
    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }
}
