/*
 * Relays rewarded ad callbacks into RewardedAdState, which calls the host listener and reports
 * show, close and click. Each listener belongs to one load request and keeps its unit id, ad data
 * and preload mode. A non-preload load shows the ad at once if it is ready, attaching a revenue
 * listener first, then drops the ad object and clears the loaded flags.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxError;

/**
 * 激励视频广告事件监听器。
 */
public final class AppLovinRewardedListener implements MaxRewardedAdListener {
    public final String adUnitId;
    public final String adData;
    public final boolean isPreload;

    public AppLovinRewardedListener(String adUnitId, String adData, boolean isPreload) {
        this.adUnitId = adUnitId;
        this.adData = adData;
        this.isPreload = isPreload;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        RewardedAdState.onLoaded(adUnitId, ad.getNetworkName(), adData);
        if (isPreload) {
            return;
        }
        if (RewardedAdState.ad != null && RewardedAdState.ad.isReady()) {
            // Set before showAd so paid revenue is stored in RewardedAdState.revenue for the
            // reports that read it.
            RewardedAdState.ad.setRevenueListener(new RewardedRevenueListener());
            RewardedAdState.ad.showAd(RewardedAdState.adPlace);
        }
        // After this and clear(), the next request builds a new ad. adPlace, adId, platform and
        // adData stay, so the close and click reports that follow still carry them.
        RewardedAdState.ad = null;
        RewardedAdState.clear();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        RewardedAdState.notifyLoadFailed(error.getMessage());
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        RewardedAdState.event("show", "Max", null);
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        RewardedAdState.event("close", "Max", null);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        RewardedAdState.event("click", "Max", null);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        RewardedAdState.event("fail", "Max", error.getMessage());
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // A reward calls the host's onRewardedCompleted and then onRewardedVerify, and it is not
        // reported.
        RewardedAdState.event("reward", "Max", null);
    }
}
