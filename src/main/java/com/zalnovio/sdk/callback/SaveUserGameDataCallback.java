/*
 * Result of a user-data save: data text on success, a code and message on failure.
 */
package com.zalnovio.sdk.callback;

public interface SaveUserGameDataCallback {
    void onSuccess(String data);
    void onFail(int code, String msg);
}
