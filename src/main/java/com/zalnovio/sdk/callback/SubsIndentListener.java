/*
 * Success carries the subscriptions as JSON text; failure carries a message.
 */
package com.zalnovio.sdk.callback;

public interface SubsIndentListener {
    void onSuccess(String json);
    void onFail(String msg);
}
