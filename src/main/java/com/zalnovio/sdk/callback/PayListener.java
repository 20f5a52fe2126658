/*
 * Success and failure carry the order, product id and body; failure adds an error text, and cancel
 * carries only the order.
 */
package com.zalnovio.sdk.callback;

public interface PayListener {
    void onPaySuccess(String order, String products_id, String body);
    void onPayFail(String order, String products_id, String body, String errMsg);
    void onPayCancel(String order);
}
