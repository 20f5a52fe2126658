// Stand-in for AIHelp's net.aihelp.init.AIHelpSupport: keeps what it is shown and told; the unread count is a test's value.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public final class AIHelpSupport {
    public static volatile ApiConfig lastApiConfig;
    public static volatile UserConfig lastUserConfig;
    public static volatile int unreadCount;
    private static OnAIHelpInitializedCallback initializedCallback;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    /**
     * No server is contacted and the keys and domain are ignored, unlike AIHelp's init.
     */
    public static void init(Context context, String appKey, String domain, String appId) {
        OnAIHelpInitializedCallback cb = initializedCallback;
        if (cb != null) {
            post(cb::onAIHelpInitialized);
        }
    }

    /**
     * Only records the config, while AIHelp opens its support screen.
     */
    public static void show(ApiConfig config) {
        lastApiConfig = config;
    }

    public static void updateUserInfo(UserConfig config) {
        lastUserConfig = config;
    }

    public static void fetchUnreadMessageCount(OnMessageCountArrivedCallback callback) {
        int count = unreadCount;
        post(() -> callback.onMessageCountArrived(count));
    }
}
