package app.account;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;

import app.auth.LoginStateChecker;

/**
 * Lets the player pick the platform that keeps the current account's progress.
 */
public class ProgressSaver {
    public void save(Activity activity) {
        if (LoginStateChecker.isLoggedOut()) {
            LoginStateChecker.onNotLoggedIn();
            return;
        }
        AccountManager.choosePlatform(activity, "aw_save_progress", type -> AwInSDK.getInstance().saveProgressOnly(type));
    }
}
