/*
 * Rewarded-ad callbacks for load, start, click, completion, verification and close, plus load and
 * display failures that carry error text.
 */
package com.zalnovio.sdk.callback;

public interface RewardedAdListener {
    void onRewardedLoaded();
    void onRewardedLoadFailed(String err);
    void onRewardedStart();
    void onRewardedClicked();
    void onRewardedClosed();
    void onRewardedCompleted();
    void onRewardedVerify();
    void onRewardedDisplayFailed(String err);
}
