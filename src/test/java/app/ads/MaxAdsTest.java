/*
 * Points the inherited AdsTest cases at the "max" network through four small value methods, and
 * adds one case: with ad_switch 0, init answers 0 and loadAd answers -2.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaxAdsTest extends AdsTest {
    String network() { return "max"; }
    /**
     * Unit ids are 16 lowercase hex digits, zero-padded, so unit(255) gives 00000000000000ff.
     */
    String unit(int n) { return String.format("%016x", n); }
    String advertiser() { return "Max"; }
    String badUnitError() { return "Invalid ad unit identifier"; }

    @Test
    public void adsOffAnswersZeroThenLoadAdMinusTwo() {
        server.config.put("ad_switch", 0);
        start(false);
        assertEquals("0", unity.get(AD_INIT));
        sdk.loadAd(0, "s_rv", 5, LOAD);
        waitFor(() -> unity.containsKey(LOAD));
        assertEquals("-2", unity.get(LOAD));
    }
}
