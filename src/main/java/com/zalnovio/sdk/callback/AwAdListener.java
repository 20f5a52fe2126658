package com.zalnovio.sdk.callback;

/** Deprecated: nothing calls it. */
public interface AwAdListener {
}
