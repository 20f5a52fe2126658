package com.zalnovio.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Base64Util {
    // URL-safe and unwrapped: the result is used as one path segment.
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
