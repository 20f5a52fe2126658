package app.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.ads.AppLovinBannerHolder;

/**
 * The one AdMob banner view in the process and the data its reports carry.
 */
public final class AdmobBannerHolder {
    public static AdView bannerView;
    public static String placement;
    public static boolean loaded;
    public static double revenue;
    public static String platform;
    public static String adId;
    public static String adData;

    /** Loads a fresh ad for each show (AdMob banners have no start/stop refresh). */
    public static void refresh() {
        bannerView.setOnPaidEventListener(v -> revenue = v.getValueMicros() / 1e6);
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    public static void report(String action) {
        AppLovinBannerHolder.send("1", action, "Admob", placement, adId, platform, adData, revenue);
    }
}
