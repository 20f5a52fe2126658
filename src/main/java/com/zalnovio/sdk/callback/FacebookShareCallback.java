/*
 * Three share outcomes: success, cancel, or an error with text.
 */
package com.zalnovio.sdk.callback;

public interface FacebookShareCallback {
    void onFacebookShareSuccess();
    void onFacebookShareCancel();
    void onFacebookShareError(String err);
}
