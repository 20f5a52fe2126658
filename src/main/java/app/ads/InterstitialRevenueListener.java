/*
 * Forwards interstitial revenue events to EventReporter and stores the amount in
 * InterstitialAdState.revenue, which the show report reads and loadInterstitial resets.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import app.auth.EventReporter;

public final class InterstitialRevenueListener implements MaxAdRevenueListener {
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        EventReporter.reportAdRevenue(ad);
        InterstitialAdState.revenue = ad.getRevenue();
    }
}
