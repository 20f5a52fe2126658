// Stand-in for the anti-fake library's com.snail.antifake.jni.EmulatorDetectUtil: guesses from the Build fields.
package com.snail.antifake.jni;

import android.os.Build;

import java.util.Locale;

public final class EmulatorDetectUtil {
    public static boolean a() {
        String s = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.PRODUCT + " " + Build.HARDWARE).toLowerCase(Locale.ROOT);
        for (String mark : new String[]{"generic", "emulator", "sdk_gphone", "goldfish", "ranchu", "robolectric"}) {
            if (s.contains(mark)) {
                return true;
            }
        }
        return false;
    }
}
