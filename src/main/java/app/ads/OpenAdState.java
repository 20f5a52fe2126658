package app.ads;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.OpenAdListener;
import com.zalnovio.sdk.util.LogTool;

import java.util.Timer;

/**
 * Open ad state (no placement), shared by AdManager and AdmobManager (one network at a time).
 */
public final class OpenAdState {
    public static MaxAppOpenAd ad;
    public static String loadedAdUnitId = "";
    public static boolean loaded;
    public static double revenue;
    public static String adId;
    public static String platform;
    public static String adData;
    public static Timer timer;
    public static OpenAdTimeoutTask timeoutTask;

    public static void notifyLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoadFailed(msg);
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
     * show, close and click are also reported (ad_type "4").
     */
    public static void event(String action, String advertiser, String error) {
        LogTool.d("callOpenAd:" + action);
        OpenAdListener l = AwInSDK.openAdListener;
        if (l != null) {
            switch (action) {
                case "loaded": l.onOpenAdLoaded(); break;
                case "show": l.onOpenAdDisplayed(); break;
                case "close": l.onOpenAdClosed(); break;
                case "click": l.onOpenAdClicked(); break;
                default: l.onOpenAdDisplayFailed(error);
            }
        }
        if ("show".equals(action) || "close".equals(action) || "click".equals(action)) {
            AppLovinBannerHolder.send("4", action, advertiser, null, adId, platform, adData, revenue);
        }
    }
}
