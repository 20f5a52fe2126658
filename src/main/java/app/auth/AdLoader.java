package app.auth;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;

import app.ads.AdManager;

/**
 * The untyped legacy load/show: the format is found by scene id in the rewarded, interstitial, then open
 * ad maps (an unknown scene goes to rewarded, whose checks report the failure), then the typed call runs.
 */
public final class AdLoader {
    public static String adPlace;

    public static void request(String sceneId, int d, boolean isPreload) {
        AdType type = AdManager.rewardedAdIds.containsKey(sceneId) ? AdType.REWARDED
                : AdManager.interstitialAdIds.containsKey(sceneId) ? AdType.INTERSTITIAL
                : AdManager.openAdIds.containsKey(sceneId) ? AdType.OPENAD : AdType.REWARDED;
        if (isPreload) {
            AwInSDK.getInstance().loadAd(type, sceneId, d);
        } else {
            AwInSDK.getInstance().showAd(type, sceneId, adPlace);
        }
    }
}
