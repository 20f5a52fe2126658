/*
 * Process-wide settings kept as static volatile fields, so a value written on one thread is seen
 * by readers on other threads; the strings start as empty text.
 */
package com.zalnovio.sdk;

import java.util.List;

/** Values from the manifest, the device and the SDK config, filled during init. */
public final class Constants {
    public static final String SDK_VERSION = "2.1.4";
    public static volatile String APP_ID = "";
    public static volatile String APP_KEY = "";
    public static volatile String CHANNEL_ID = "";
    public static volatile String BASE_URL = "";
    public static volatile String GAME_ALIAS = "";
    public static volatile String OAID = "";
    public static volatile String IMEI = "";
    public static volatile String ADID = "";
    public static volatile String FIREBASE_TOKEN = "";
    /**
     * Starts null rather than empty, unlike the string fields above.
     */
    public static volatile List<String> PAY_TYPE_LIST;
    public static volatile boolean IS_WINDOW_FOCUS_CHANGED;
}
