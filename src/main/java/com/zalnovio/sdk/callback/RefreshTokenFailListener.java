/*
 * Receives the message text when refreshing the login token fails.
 */
package com.zalnovio.sdk.callback;

public interface RefreshTokenFailListener {
    void onRefreshTokenFail(String msg);
}
