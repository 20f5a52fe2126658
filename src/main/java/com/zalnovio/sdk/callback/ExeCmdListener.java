/*
 * Both outcomes echo the command; failure adds a numeric code and an error text.
 */
package com.zalnovio.sdk.callback;

public interface ExeCmdListener {
    void onSuccess(String cmd, String json);
    void onFail(String cmd, int code, String error);
}
