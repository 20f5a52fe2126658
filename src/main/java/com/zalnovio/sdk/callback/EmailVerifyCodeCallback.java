/*
 * Success carries no data; failure carries a message text.
 */
package com.zalnovio.sdk.callback;

public interface EmailVerifyCodeCallback {
    void onSuccess();
    void onFail(String msg);
}
