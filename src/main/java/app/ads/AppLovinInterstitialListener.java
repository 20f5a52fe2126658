/*
 * Relays MAX interstitial events to the host interstitial listener and reports show, close and
 * click actions through ReportManager with ad type "2". It shares InterstitialAdState with
 * AdManager.loadInterstitial: that method sets the placement and the ad object, onAdLoaded records
 * the network, unit id, adData and loaded flag, and InterstitialRevenueListener stores the revenue
 * that the show report reads. For a non-preload request, onAdLoaded shows the ad as soon as it is
 * ready and then clears the ad and its loaded state. Metadata such as placement, unit id, network
 * and adData stays in place for the display, close and click reports that follow.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.renvino.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import app.net.ReportManager;

/**
 * 插屏广告事件监听器。
 */
public final class AppLovinInterstitialListener implements MaxAdListener {
    public final String adUnitId;
    public final String adData;
    /**
     * This flag decides whether onAdLoaded stops after reporting success or goes on to show the ad
     * at once.
     */
    public final boolean isPreload;

    /**
     * @param adUnitId 发起加载请求的插屏广告位 ID。
     */
    public AppLovinInterstitialListener(String adUnitId, String adData, boolean isPreload) {
        this.adUnitId = adUnitId;
        this.adData = adData;
        this.isPreload = isPreload;
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        LogTool.d("Interstitial onAdDisplayed");
        LogTool.d("callInterstitialDisplayed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayed();
        }

        // 上报广告展示数据
        AdReportData reportData = new AdReportData();
        reportData.ad_place = InterstitialAdState.adPlace;
        reportData.ad_id = InterstitialAdState.adId;
        // Only the show report carries status 1 and a revenue value. That value is whatever
        // InterstitialRevenueListener last stored, or the 0 written when state was reset after
        // showAd.
        reportData.status = 1;
        reportData.ad_type = "2";
        reportData.action_type = "show";
        reportData.ad_platform = InterstitialAdState.platform;
        reportData.advertiser = "Max";
        reportData.ad_data = InterstitialAdState.adData;
        reportData.revenue = InterstitialAdState.revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        ReportManager.reportAd(reportData);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        LogTool.d("Interstitial-ad from:" + maxAd.getNetworkName());
        LogTool.d("callInterstitialClosed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClosed();
        }

        // The close report uses the same fields as the click report, with action "close" and no
        // status or revenue.
        AdReportData reportData = new AdReportData();
        reportData.ad_place = InterstitialAdState.adPlace;
        reportData.ad_id = InterstitialAdState.adId;
        reportData.ad_type = "2";
        reportData.action_type = "close";
        reportData.ad_platform = InterstitialAdState.platform;
        reportData.advertiser = "Max";
        reportData.ad_data = InterstitialAdState.adData;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        ReportManager.reportAd(reportData);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        LogTool.d("Interstitial onAdDisplayFailed:" + error.getMessage());
        final String errorMessage = error.getMessage();
        LogTool.d("callInterstitialDisplayFailed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayFailed(errorMessage);
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        LogTool.d("Interstitial onAdClicked");
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClicked();
        }

        // 上报广告点击数据
        AdReportData reportData = new AdReportData();
        reportData.ad_place = InterstitialAdState.adPlace;
        reportData.ad_id = InterstitialAdState.adId;
        reportData.ad_type = "2";
        reportData.action_type = "click";
        reportData.ad_platform = InterstitialAdState.platform;
        reportData.advertiser = "Max";
        reportData.ad_data = InterstitialAdState.adData;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        ReportManager.reportAd(reportData);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        LogTool.d("Interstitial onAdLoaded");
        InterstitialAdState.platform = ad.getNetworkName();
        InterstitialAdState.adId = adUnitId;
        // loadedAdUnitId and loaded together let AdManager.loadInterstitial reuse this ad when the
        // same unit is asked for again.
        InterstitialAdState.loadedAdUnitId = adUnitId;
        InterstitialAdState.loaded = true;
        InterstitialAdState.adData = adData;
        LogTool.d("callLoadInterstitialSuccess");
        if (AwInSDK.interstitialAdListener != null) {
            // Load success is reported to the host for both preload and non-preload requests,
            // before the preload check.
            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
        }

        if (isPreload) {
            // 预加载时不立即展示
            return;
        }

        // 非预加载时，广告就绪即展示
        if (InterstitialAdState.ad.isReady()) {
            InterstitialAdState.ad.setRevenueListener(new InterstitialRevenueListener());
            InterstitialAdState.ad.showAd(InterstitialAdState.adPlace);
        }
        // 重置当前流程状态，为下次广告展示重置对象
        InterstitialAdState.ad = null;
        InterstitialAdState.loadedAdUnitId = "";
        InterstitialAdState.loaded = false;
        InterstitialAdState.revenue = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        LogTool.d("Interstitial onAdLoadFailed:" + error.getMessage());
        final String errorMessage = error.getMessage();
        // Load errors from MAX go through the same notifyLoadFailed path as AdManager's validation
        // failures.
        InterstitialAdState.notifyLoadFailed(errorMessage);
    }
}
