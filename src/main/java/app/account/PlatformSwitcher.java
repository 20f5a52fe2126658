/*
 * Shows a confirm dialog on the main thread, then starts the login flow for the chosen switch
 * code. It passes 4 to the Google, Facebook, VK and Google Play logins and opens the email dialog
 * in switch mode.
 */
package app.account;

import static com.zalnovio.sdk.util.ResourceUtil.getString;

import android.app.Activity;
import android.app.AlertDialog;

import com.renvino.util.MainLooper;
import com.zalnovio.sdk.AwInSDK;

import app.facebook.FacebookConfig;
import app.google.GoogleLoginManager;
import app.google.GoogleSignInHelper;
import app.vk.VkLoginManager;

/**
 * Switches to another account after a confirm: codes 5 Google, 6 Facebook, 7 email, 8 VK, 9 Google Play Games.
 */
public final class PlatformSwitcher {
    public static void switchTo(int code) {
        MainLooper.getInstance().post(() -> new AlertDialog.Builder(AwInSDK.mActivity)
                .setTitle(getString("aw_switch_account")).setMessage(getString("aw_switch_account_confirm"))
                .setPositiveButton(getString("aw_ok"), (d, which) -> start(code))
                .setNegativeButton(getString("aw_cancel"), null).show());
    }

    private static void start(int code) {
        // The activity is read when the user confirms, not when switchTo was called.
        Activity activity = AwInSDK.mActivity;
        // Codes outside 5-9 match no case, so confirming the dialog then does nothing.
        switch (code) {
            case 5:
                GoogleSignInHelper.login(activity, 4);
                break;
            case 6:
                FacebookConfig.login(activity, 4);
                break;
            case 7:
                EmailLoginHelper.switchAccount(activity);
                break;
            case 8:
                VkLoginManager.login(activity, 4);
                break;
            case 9:
                GoogleLoginManager.login(4);
                break;
        }
    }
}
