/*
 * Open-ad callbacks for load, display, click and close, plus load and display failures with error
 * text.
 */
package com.zalnovio.sdk.callback;

public interface OpenAdListener {
    void onOpenAdLoaded();
    void onOpenAdLoadFailed(String err);
    void onOpenAdDisplayed();
    void onOpenAdClosed();
    void onOpenAdClicked();
    void onOpenAdDisplayFailed(String err);
}
