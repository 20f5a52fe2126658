package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import app.auth.EventReporter;

/**
 * Forwards revenue to EventReporter and keeps it in OpenAdState.revenue, which the show report reads.
 */
public final class OpenAdRevenueListener implements MaxAdRevenueListener {
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        EventReporter.reportAdRevenue(ad);
        OpenAdState.revenue = ad.getRevenue();
    }
}
