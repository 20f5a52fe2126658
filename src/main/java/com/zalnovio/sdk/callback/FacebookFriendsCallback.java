/*
 * Success delivers the friend list as JSON text; failure delivers a message.
 */
package com.zalnovio.sdk.callback;

public interface FacebookFriendsCallback {
    void onSuccess(String json);
    void onFail(String msg);
}
