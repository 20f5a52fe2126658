/*
 * Reports that init succeeded, or that it failed with a message text.
 */
package com.zalnovio.sdk.callback;

public interface AwInitListener {
    void onInitSuccess();
    void onInitFail(String msg);
}
