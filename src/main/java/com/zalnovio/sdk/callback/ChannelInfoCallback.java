/*
 * Success and failure both carry a numeric code and a message text.
 */
package com.zalnovio.sdk.callback;

public interface ChannelInfoCallback {
    void onSuccess(int code, String message);
    void onFailed(int code, String message);
}
