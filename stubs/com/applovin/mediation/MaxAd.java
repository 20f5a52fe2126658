// Stand-in for AppLovin MAX's MaxAd: revenue per impression in USD.
package com.applovin.mediation;

public final class MaxAd {
    private final double revenue;

    public MaxAd(double revenue) {
        this.revenue = revenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return revenue;
    }
}
