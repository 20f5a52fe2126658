/*
 * Reads device details through the application held by AwInSDK: the package name, and the
 * telephony device id where the platform still allows it.
 */
package com.zalnovio.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zalnovio.sdk.AwInSDK;

public final class DeviceUtil {
    /**
     * Throws NullPointerException if AwInSDK.mApplication has not been set yet.
     */
    public static String getPackageName() {
        return AwInSDK.mApplication.getPackageName();
    }

    // The telephony id only where the system still gives it (READ_PHONE_STATE granted, before Android 10); else "".
    @SuppressWarnings("deprecation")
    public static String getImei() {
        Context c = AwInSDK.mApplication;
        // From API 29 getDeviceId throws for ordinary apps, so the version check must come before
        // the call.
        if (Build.VERSION.SDK_INT >= 29
                || c.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String id = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // getDeviceId can return null, so null is mapped to empty text.
        return id == null ? "" : id;
    }
}
