/*
 * Reports whether ad setup succeeded or failed, with an error text on failure.
 */
package com.zalnovio.sdk.callback;

public interface AdInitListener {
    void initAdSuccess();
    void initAdFailed(String err);
}
