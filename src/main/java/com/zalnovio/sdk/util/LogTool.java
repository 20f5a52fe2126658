/*
 * Thin wrappers over android.util.Log. The one-argument calls log under the fixed tag and append
 * the calling class and method; the two-argument calls pass their tag and message through
 * unchanged.
 */
package com.zalnovio.sdk.util;

import android.util.Log;

public final class LogTool {
    private static final String TAG = "AwSDK";

    public static void d(String msg) {
        Log.d(TAG, where(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, where(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, where(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, where(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, where(t.getMessage()), t);
    }

    // Appends the caller's Class.method, so "aw_method" lines name the SDK call that logged them.
    private static String where(String msg) {
        // Index 0 is where() itself, 1 is the d/v/w/e wrapper and 2 is that wrapper's caller, so
        // only a wrapper that calls where() directly gets the right name. A call from
        // com.x.Foo.bar logs "msg [Foo.bar]".
        StackTraceElement c = new Throwable().getStackTrace()[2];
        String cls = c.getClassName();
        return msg + " [" + cls.substring(cls.lastIndexOf('.') + 1) + "." + c.getMethodName() + "]";
    }
}
