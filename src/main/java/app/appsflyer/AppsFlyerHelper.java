/*
 * Starts AppsFlyer with a dev key and logs named events through the shared AppsFlyerLib instance.
 */
package app.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.zalnovio.sdk.AwInSDK;

import java.util.Map;

/** AppsFlyer, started when the SDK config enables it. */
public final class AppsFlyerHelper {
    public static volatile boolean disabled = true;

    public static void init(Context context, String devKey) {
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        lib.init(devKey, null, context);
        lib.start(context);
        // Cleared only after init and start have both returned, so the flag marks a started
        // tracker.
        disabled = false;
    }

    public static void logEvent(String name, Map<String, Object> values) {
        AppsFlyerLib.getInstance().logEvent(AwInSDK.mApplication, name, values);
    }
}
