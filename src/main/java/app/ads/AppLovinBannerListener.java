/*
 * Relays MAX banner view events to the host banner listener and fills AppLovinBannerHolder. A
 * successful load records the network name, unit id and adData and sets the loaded flag, which
 * AdManager.loadBanner checks to report success without making a new view. Clicks are reported
 * through ReportManager with ad type "1", along with server, role and level data when stored game
 * data exists. Displays and expansions both call markDisplayed on the holder, and the other
 * callbacks log and forward to the host listener.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.renvino.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import app.net.ReportManager;

/**
 * Banner 广告事件监听器。
 */
public final class AppLovinBannerListener implements MaxAdViewAdListener {
    /**
     * This is the unit id the view was created with, and onAdLoaded copies it into the holder. The
     * adUnitId parameter of onAdLoadFailed hides this field.
     */
    public final String adUnitId;
    public final String adData;

    /**
     * @param adUnitId 发起加载请求的 Banner 广告位 ID。
     */
    public AppLovinBannerListener(String adUnitId, String adData) {
        this.adUnitId = adUnitId;
        this.adData = adData;
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        LogTool.d("banner onAdDisplayed");
        AppLovinBannerHolder.markDisplayed();
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        LogTool.d("onAdHidden from:" + maxAd.getNetworkName());
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        LogTool.d("banner onAdDisplayFailed:" + FastJsonUtils.toJson(error));
        final String errorMessage = error.getMessage();
        LogTool.d("callBannerDisplayFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerDisplayFailed(errorMessage);
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        LogTool.d("banner onAdClicked");
        LogTool.d("callBannerClicked");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerClicked();
        }

        // 上报广告点击数据
        AdReportData reportData = new AdReportData();
        // The values come from the holder as onAdLoaded set them. ad_type "1" marks a banner here,
        // while the interstitial listener uses "2".
        reportData.ad_place = AppLovinBannerHolder.placement;
        reportData.ad_id = AppLovinBannerHolder.adId;
        reportData.ad_type = "1";
        reportData.action_type = "click";
        reportData.ad_platform = AppLovinBannerHolder.platform;
        reportData.advertiser = "Max";
        reportData.ad_data = AppLovinBannerHolder.adData;
        // Server, role and level are added only when stored game report data passes the empty
        // check; otherwise they are left at their defaults.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        ReportManager.reportAd(reportData);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        LogTool.d("banner onAdLoaded");
        AppLovinBannerHolder.platform = ad.getNetworkName();
        AppLovinBannerHolder.adId = adUnitId;
        // Setting loaded is what lets later loadBanner calls report success at once, whatever
        // scene or container they pass.
        AppLovinBannerHolder.loaded = true;
        AppLovinBannerHolder.adData = adData;
        LogTool.d("callBannerLoadedSuccess");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadedSuccess();
        }
    }

    /**
     * The load-failure path leaves the holder untouched, so loaded stays false and the next
     * loadBanner call drops this view and builds a new one.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        LogTool.d("banner onAdLoadFailed:" + FastJsonUtils.toJson(error));
        final String errorMessage = error.getMessage();
        LogTool.d("callBannerLoadFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadFailed(errorMessage);
        }
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        LogTool.d("banner onAdExpanded");
        // Expansion counts as a display, the same as onAdDisplayed.
        AppLovinBannerHolder.markDisplayed();
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        LogTool.d("banner onAdCollapsed");
        LogTool.d("callBannerCollapsed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerCollapsed();
        }
    }
}
