/*
 * Holds the platform tables that the account classes index by public type 1-5, with slot 0 unused.
 * It also shows two main-thread dialogs: a platform picker that hands the chosen type to a
 * callback, and the account menu that routes each item to the matching AwInSDK call. When no user
 * is logged in, the menu is replaced by the not-logged-in handling.
 */
package app.account;

import static com.zalnovio.sdk.util.ResourceUtil.getString;

import android.app.Activity;
import android.app.AlertDialog;

import com.renvino.util.MainLooper;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.SPUtils;

import java.util.function.IntConsumer;

import app.auth.LoginStateChecker;
import app.facebook.FacebookConfig;

/**
 * The account screen, and the platform tables shared by the account classes (index = public type 1-5).
 */
public final class AccountManager {
    /**
     * The two arrays are parallel: one index gives a platform's login-type string for the server
     * and its name resource key.
     */
    public static final String[] LOGIN_TYPES = {null, "LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_EMAIL", "LOGIN_VK", "LOGIN_GOOGLE_PLAY"};
    public static final String[] NAME_KEYS = {null, "aw_login_facebook", "aw_login_google", "aw_login_email", "aw_login_vk", "aw_login_google_play"};

    /** Lists the platforms (Facebook only when enabled); a pick hands its type to onType. */
    public static void choosePlatform(Activity activity, String titleKey, IntConsumer onType) {
        MainLooper.getInstance().post(() -> {
            // With Facebook off, the list starts at type 2, so it has 6 - first rows and row which
            // maps back to type which + first. For example, with first = 2, row 0 is Google (type
            // 2) and row 3 is Google Play (type 5).
            int first = FacebookConfig.enabled ? 1 : 2;
            String[] names = new String[6 - first];
            for (int i = 0; i < names.length; i++) {
                names[i] = getString(NAME_KEYS[i + first]);
            }
            new AlertDialog.Builder(activity).setTitle(getString(titleKey))
                    .setItems(names, (d, which) -> onType.accept(which + first))
                    .setNegativeButton(getString("aw_cancel"), null).show();
        });
    }

    public static void open() {
        if (LoginStateChecker.isLoggedOut()) {
            LoginStateChecker.onNotLoggedIn();
            return;
        }
        String[] items = {getString("aw_account_bind"), getString("aw_switch_account"), getString("aw_logout"), getString("aw_account_delete")};
        MainLooper.getInstance().post(() -> new AlertDialog.Builder(AwInSDK.mActivity)
                .setTitle(String.format(getString("aw_account_label"), SPUtils.getUserInfo().account))
                .setItems(items, (d, which) -> {
                    AwInSDK sdk = AwInSDK.getInstance();
                    if (which == 0) {
                        sdk.bindAccount();
                    } else if (which == 1) {
                        sdk.switchAccount();
                    } else if (which == 2) {
                        sdk.logout(true);
                    } else {
                        sdk.accountDelete();
                    }
                })
                .setNegativeButton(getString("aw_cancel"), null).show());
    }
}
