/*
 * Runs a Facebook read-permission login on the main looper and sends the access token or the
 * failure to PlatformBinder, using the mode of the latest request. It also opens the game's
 * Facebook page, taken from a string resource, in a browser.
 */
package app.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.renvino.util.Kits;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.Arrays;

import app.auth.PlatformBinder;

/**
 * Facebook login (modes as in PlatformBinder) and the game's Facebook page.
 */
public final class FacebookConfig {
    public static volatile boolean enabled;
    public static CallbackManager callbackManager;
    /**
     * The shared callback reads this field when the result arrives, so a second login started
     * before the first answers takes over the mode for both.
     */
    private static volatile int loginMode;

    public static void login(Activity activity, int mode) {
        if (!enabled) {
            PlatformBinder.fail(mode, "facebook disabled");
            return;
        }
        loginMode = mode;
        MainLooper.getInstance().post(() -> {
            LoginManager manager = LoginManager.getInstance();
            // The callback manager and its login callback are registered once and reused by later
            // logins, which is why the mode lives in a static field and not in the lambda.
            if (callbackManager == null) {
                callbackManager = CallbackManager.Factory.create();
                manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        PlatformBinder.dispatch(loginMode, "LOGIN_FACEBOOK", result.getAccessToken().getToken());
                    }

                    @Override
                    public void onCancel() {
                        PlatformBinder.fail(loginMode, "cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        PlatformBinder.fail(loginMode, error.getMessage());
                    }
                });
            }
            // Switching accounts (mode 4) logs out the cached Facebook session first, so the login
            // dialog can pick another account.
            if (mode == 4) {
                manager.logOut();
            }
            manager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        });
    }

    public static void openService() {
        String url = ResourceUtil.getString("aw_facebook_service_url");
        if (Kits.Empty.check(url)) {
            LogTool.d("facebook service url is empty");
            return;
        }
        AwInSDK.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
