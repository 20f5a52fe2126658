package app.auth;

import app.admob.AdmobManager;
import app.ads.AdManager;

/**
 * The untyped legacy load/show: the format is found by scene id in the rewarded, interstitial, then open
 * ad maps; an unknown scene goes to the rewarded loader, whose checks report the failure.
 */
public final class AdLoader {
    public static String adPlace;

    public static void request(String sceneId, int d, boolean isPreload) {
        String place = isPreload ? "" : adPlace;
        boolean interstitial = !AdManager.rewardedAdIds.containsKey(sceneId)
                && AdManager.interstitialAdIds.containsKey(sceneId);
        boolean open = !interstitial && !AdManager.rewardedAdIds.containsKey(sceneId)
                && AdManager.openAdIds.containsKey(sceneId);
        if (SdkFlags.admobEnabled) {
            if (interstitial) {
                AdmobManager.loadInterstitial(sceneId, place, isPreload, d, "");
            } else if (open) {
                AdmobManager.loadOpenAd(sceneId, isPreload, d, "");
            } else {
                AdmobManager.loadRewardedVideo(sceneId, place, isPreload, d, "");
            }
        }
        if (SdkFlags.applovinEnabled) {
            if (interstitial) {
                AdManager.loadInterstitial(sceneId, place, isPreload, d, "");
            } else if (open) {
                AdManager.loadOpenAd(sceneId, isPreload, d, "");
            } else {
                AdManager.loadRewardedVideo(sceneId, place, isPreload, d, "");
            }
        }
    }
}
