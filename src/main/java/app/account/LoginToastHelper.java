/*
 * Posts a long toast to the main thread using the application context, so any thread can call it.
 */
package app.account;

import android.widget.Toast;

import com.renvino.util.MainLooper;
import com.zalnovio.sdk.AwInSDK;

public final class LoginToastHelper {
    public static void show(String msg) {
        MainLooper.getInstance().post(() -> Toast.makeText(AwInSDK.mApplication, msg, Toast.LENGTH_LONG).show());
    }
}
