package app.ads;

import com.applovin.mediation.ads.MaxAdView;
import com.renvino.util.Kits;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.util.SPUtils;

import app.net.ReportManager;

/**
 * The one AppLovin banner view in the process and the data its reports carry.
 */
public final class AppLovinBannerHolder {
    public static MaxAdView bannerView;
    public static String placement;
    public static boolean loaded;
    public static double revenue;
    public static String platform;
    public static String adId;
    public static String adData;

    public static boolean isReady() {
        return bannerView != null && loaded;
    }

    /** Sends the banner "show" report; BannerAdListener has no display callback for the host. */
    public static void markDisplayed() {
        send("1", "show", "Max", placement, adId, platform, adData, revenue);
    }

    /**
     * Sends one ad report (ad_type "1" banner, "2" interstitial, "3" rewarded, "4" open ad). Only "show"
     * carries status 1 and the revenue; server, role and level come from the stored game report data.
     */
    public static void send(String adType, String action, String advertiser, String place, String id,
                            String adPlatform, String data, double adRevenue) {
        AdReportData reportData = new AdReportData();
        reportData.ad_place = place;
        reportData.ad_id = id;
        reportData.ad_type = adType;
        reportData.action_type = action;
        reportData.ad_platform = adPlatform;
        reportData.advertiser = advertiser;
        reportData.ad_data = data;
        if ("show".equals(action)) {
            reportData.status = 1;
            reportData.revenue = adRevenue;
        }
        GameReportData game = SPUtils.getGameReportData();
        if (!Kits.Empty.check(game)) {
            reportData.server_id = game.serverId;
            reportData.role_id = game.roleId;
            reportData.game_level = game.level;
        }
        ReportManager.reportAd(reportData);
    }
}
