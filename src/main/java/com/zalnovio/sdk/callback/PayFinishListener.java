/*
 * Single-method callback that receives an order string when the pay flow finishes.
 */
package com.zalnovio.sdk.callback;

public interface PayFinishListener {
    void onPayFinish(String order);
}
