/*
 * Banner callbacks for the load result, display failure, click and collapse; the failures carry
 * error text.
 */
package com.zalnovio.sdk.callback;

public interface BannerAdListener {
    void onBannerLoadedSuccess();
    void onBannerLoadFailed(String err);
    void onBannerDisplayFailed(String err);
    void onBannerClicked();
    void onBannerCollapsed();
}
