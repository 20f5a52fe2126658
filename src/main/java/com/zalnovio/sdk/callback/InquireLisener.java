package com.zalnovio.sdk.callback;

/** type: 1 in-app, 2 subs; json: the price list. */
public interface InquireLisener {
    void onResult(int type, String json);
}
