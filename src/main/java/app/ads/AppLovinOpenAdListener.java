/*
 * Relays app-open ad callbacks into OpenAdState, which calls the host listener and reports show,
 * close and click. Each listener is made for one load request and keeps that request's unit id, ad
 * data and preload mode. On load the state is filled first. A preload stops there, while a direct
 * load shows the ad at once if it is ready and then clears the loaded flags.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * 开屏广告事件监听器。
 */
public final class AppLovinOpenAdListener implements MaxAdListener {
    /**
     * Fixed per load request, so OpenAdState.onLoaded records the unit id and ad data of this
     * load.
     */
    public final String adUnitId;
    public final String adData;
    public final boolean isPreload;

    public AppLovinOpenAdListener(String adUnitId, String adData, boolean isPreload) {
        this.adUnitId = adUnitId;
        this.adData = adData;
        this.isPreload = isPreload;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        OpenAdState.onLoaded(adUnitId, ad.getNetworkName(), adData);
        // A preload returns with loaded still true, so the ad waits for a later show call.
        if (isPreload) {
            return;
        }
        if (OpenAdState.ad != null && OpenAdState.ad.isReady()) {
            OpenAdState.ad.setRevenueListener(new OpenAdRevenueListener());
            // The null placement matches the null ad_place that OpenAdState sends in its reports.
            OpenAdState.ad.showAd(null);
        }
        // As in AdManager, the shown object stays in OpenAdState.ad; only the flags are cleared.
        OpenAdState.clear();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        OpenAdState.notifyLoadFailed(error.getMessage());
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        OpenAdState.event("show", "Max", null);
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        OpenAdState.event("close", "Max", null);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        OpenAdState.event("click", "Max", null);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // The fail action reaches the host's onOpenAdDisplayFailed with the message but sends no
        // report.
        OpenAdState.event("fail", "Max", error.getMessage());
    }
}
