/*
 * Success carries data text; failure carries a numeric code and a message.
 */
package com.zalnovio.sdk.callback;

public interface GameConfigDataCallback {
    void onSuccess(String data);
    void onFail(int code, String msg);
}
