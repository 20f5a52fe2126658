/*
 * Forwards banner revenue events to EventReporter and stores the amount in
 * AppLovinBannerHolder.revenue, which loadBanner zeroes when it drops the view.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import app.auth.EventReporter;

public final class BannerRevenueListener implements MaxAdRevenueListener {
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        EventReporter.reportAdRevenue(ad);
        AppLovinBannerHolder.revenue = ad.getRevenue();
    }
}
