package app.auth;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

/**
 * The one login state of the SDK.
 */
public final class LoginStateChecker {
    public static volatile boolean initialized;
    public static volatile boolean loggedIn;

    public static boolean isLoggedOut() {
        return !loggedIn;
    }

    /**
     * Ends the session: type 1 another account logged in, 2 logout with user info cleared, 3 logout keeping the account.
     */
    public static void onLogout(int type, boolean clearInfo) {
        loggedIn = false;
        if (clearInfo) {
            SPUtils.clearUserInfo();
        } else {
            SPUtils.clearToken();
        }
        if (AwInSDK.loginListener != null) {
            AwInSDK.loginListener.onLogout(type);
        }
    }

    public static void check(int type, boolean clearInfo) {
        if (loggedIn) {
            onLogout(type, clearInfo);
        }
    }

    public static void onNotLoggedIn() {
        LogTool.w("not logged in");
        ToastUtil.toast("Please log in first");
    }

    /**
     * A report needed a token and had none; a session the SDK still believed in is ended so the game can log in again.
     */
    public static void onTokenInvalid() {
        LogTool.w("no token, report dropped");
        if (loggedIn) {
            onLogout(3, false);
        }
    }
}
