/*
 * Shows a short toast on the application context, posted to the main looper so callers on any
 * thread can use it.
 */
package com.zalnovio.sdk.util;

import android.widget.Toast;

import com.renvino.util.MainLooper;
import com.zalnovio.sdk.AwInSDK;

public final class ToastUtil {
    public static void toast(String msg) {
        MainLooper.getInstance().post(() -> Toast.makeText(AwInSDK.mApplication, msg, Toast.LENGTH_SHORT).show());
    }
}
