/*
 * Success returns data text; failure returns a numeric code and a message.
 */
package com.zalnovio.sdk.callback;

public interface GameUserDataCallback {
    void onSuccess(String data);
    void onFail(int code, String msg);
}
