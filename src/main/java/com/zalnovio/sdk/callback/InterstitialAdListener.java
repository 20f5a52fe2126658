/*
 * Interstitial callbacks for the load result, display, click, close and display failure; the
 * failures carry error text.
 */
package com.zalnovio.sdk.callback;

public interface InterstitialAdListener {
    void onInterstitialLoadSuccess();
    void onInterstitialLoadFailed(String err);
    void onInterstitialDisplayed();
    void onInterstitialClosed();
    void onInterstitialClicked();
    void onInterstitialDisplayFailed(String err);
}
