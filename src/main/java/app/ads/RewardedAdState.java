package app.ads;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.util.LogTool;

import java.util.Timer;

/**
 * Rewarded ad state, shared by AdManager and AdmobManager (one network at a time).
 */
public final class RewardedAdState {
    public static MaxRewardedAd ad;
    public static String adPlace;
    public static String loadedAdUnitId = "";
    public static boolean loaded;
    public static double revenue;
    public static String adId;
    public static String platform;
    public static String adData;
    public static Timer timer;
    public static RewardedTimeoutTask timeoutTask;

    public static void notifyLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(msg);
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
     * The host call for "loaded", "show", "close", "click", "reward" or "fail" (display failed, with error);
     * show, close and click are also reported (ad_type "3").
     */
    public static void event(String action, String advertiser, String error) {
        LogTool.d("callRewarded:" + action);
        RewardedAdListener l = AwInSDK.rewardedAdListener;
        if (l != null) {
            switch (action) {
                case "loaded": l.onRewardedLoaded(); break;
                case "show": l.onRewardedStart(); break;
                case "close": l.onRewardedClosed(); break;
                case "click": l.onRewardedClicked(); break;
                case "reward": l.onRewardedCompleted(); l.onRewardedVerify(); break;
                default: l.onRewardedDisplayFailed(error);
            }
        }
        if ("show".equals(action) || "close".equals(action) || "click".equals(action)) {
            AppLovinBannerHolder.send("3", action, advertiser, adPlace, adId, platform, adData, revenue);
        }
    }
}
