package app.auth;

/**
 * Switches from the server's SDK config, set once by AwInSDKImpl.initSdk. At most one ad network is on.
 */
public final class SdkFlags {
    public static boolean adsEnabled;
    public static boolean admobEnabled;
    public static boolean applovinEnabled;
    public static boolean omitRoleInfo;
}
