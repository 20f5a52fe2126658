/*
 * A single Handler bound to the main looper is created when the class loads, and it posts
 * runnables to the UI thread either at once or after a delay in milliseconds.
 */
package com.renvino.util;

import android.os.Handler;
import android.os.Looper;

public class MainLooper extends Handler {
    private static final MainLooper instance = new MainLooper();

    private MainLooper() {
        super(Looper.getMainLooper());
    }

    public static MainLooper getInstance() {
        return instance;
    }

    public static void runOnUiThread(Runnable r) {
        instance.post(r);
    }

    public static void runOnUiThread(Runnable r, long delayMillis) {
        instance.postDelayed(r, delayMillis);
    }
}
