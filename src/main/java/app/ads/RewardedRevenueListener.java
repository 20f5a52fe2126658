package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import app.auth.EventReporter;

/**
 * Forwards revenue to EventReporter and keeps it in RewardedAdState.revenue, which the show report reads.
 */
public final class RewardedRevenueListener implements MaxAdRevenueListener {
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        EventReporter.reportAdRevenue(ad);
        RewardedAdState.revenue = ad.getRevenue();
    }
}
