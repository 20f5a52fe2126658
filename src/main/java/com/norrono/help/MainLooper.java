/*
 * Wraps one Handler bound to the main looper, so any thread can queue a Runnable to run on the UI
 * thread.
 */
package com.norrono.help;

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

    /**
     * The delay is in milliseconds, counted from the moment of posting.
     */
    public static void runOnUiThread(Runnable r, long delay) {
        instance.postDelayed(r, delay);
    }
}
