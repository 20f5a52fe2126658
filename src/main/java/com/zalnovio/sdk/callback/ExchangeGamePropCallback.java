/*
 * Receives the result as text; there is no separate failure method.
 */
package com.zalnovio.sdk.callback;

public interface ExchangeGamePropCallback {
    void onSuccessResult(String result);
}
