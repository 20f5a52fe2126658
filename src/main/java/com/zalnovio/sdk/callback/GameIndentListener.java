package com.zalnovio.sdk.callback;

/** status: 1 paid, 0 not paid or unknown. */
public interface GameIndentListener {
    void onResult(int status);
}
