/*
 * Two-way callback telling the caller whether the user agreed or rejected.
 */
package com.zalnovio.sdk.callback;

public interface AwPrivacyListener {
    void onAgree();
    void onReject();
}
