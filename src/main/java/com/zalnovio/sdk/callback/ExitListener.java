/*
 * Tells the caller whether the exit went ahead or was cancelled.
 */
package com.zalnovio.sdk.callback;

public interface ExitListener {
    void onSuccess();
    void onCancel();
}
