/*
 * Success carries no data; failure carries a message text.
 */
package com.zalnovio.sdk.callback;

public interface ReviewListener {
    void onSuccess();
    void onFail(String msg);
}
