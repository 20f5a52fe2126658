/*
 * Receives a successful result as JSON text; it has no failure method.
 */
package com.zalnovio.sdk.callback;

public interface AuditVersionListner {
    void onSuccessResult(String json);
}
