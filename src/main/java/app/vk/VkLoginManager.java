/*
 * Stores a fresh callback for the given mode in a static field, then starts the VK login on the
 * main looper. It logs out first when mode is 4.
 */
package app.vk;

import android.app.Activity;

import com.renvino.util.MainLooper;
import com.vk.api.sdk.VK;

public final class VkLoginManager {
    public static VkAuthCallback authCallback;

    public static void login(Activity activity, int mode) {
        authCallback = new VkAuthCallback(mode);
        MainLooper.getInstance().post(() -> {
            if (mode == 4) {
                VK.logout();
            }
            VK.login(activity);
        });
    }
}
