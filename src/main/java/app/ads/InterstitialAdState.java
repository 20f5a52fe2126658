package app.ads;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.util.LogTool;

import java.util.Timer;

/**
 * Interstitial ad state, shared by AdManager and AdmobManager (one network at a time).
 */
public final class InterstitialAdState {
    public static MaxInterstitialAd ad;
    public static String adPlace;
    public static String loadedAdUnitId = "";
    public static boolean loaded;
    public static double revenue;
    public static String adId;
    public static String platform;
    public static String adData;
    public static Timer timer;

    public static void notifyLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(msg);
        }
    }

    /** A finished load of unitId: the fields the reuse check and the reports read, then the host call. */
    public static void onLoaded(String unitId, String adPlatform, String data) {
        platform = adPlatform;
        adId = unitId;
        loadedAdUnitId = unitId;
        loaded = true;
        adData = data;
        event("loaded", null, null);
    }

    /** After a show: the next call loads again. */
    public static void clear() {
        loadedAdUnitId = "";
        loaded = false;
        revenue = 0;
    }

    /**
     * The host call for "loaded", "show", "close", "click" or "fail" (display failed, with error);
     * show, close and click are also reported (ad_type "2").
     */
    public static void event(String action, String advertiser, String error) {
        LogTool.d("callInterstitial:" + action);
        InterstitialAdListener l = AwInSDK.interstitialAdListener;
        if (l != null) {
            switch (action) {
                case "loaded": l.onInterstitialLoadSuccess(); break;
                case "show": l.onInterstitialDisplayed(); break;
                case "close": l.onInterstitialClosed(); break;
                case "click": l.onInterstitialClicked(); break;
                default: l.onInterstitialDisplayFailed(error);
            }
        }
        if ("show".equals(action) || "close".equals(action) || "click".equals(action)) {
            AppLovinBannerHolder.send("2", action, advertiser, adPlace, adId, platform, adData, revenue);
        }
    }
}
