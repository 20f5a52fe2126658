/*
 * Starts a platform sign-in in bind mode 3 for a logged-in player and routes each platform's
 * result. A token in mode 3 goes to the server's bindAccount request, other modes log in through
 * LoginHelper, and failures reach the game's listener only in the login modes. Binding needs a
 * login first. The bind request shows the progress dialog, and the shared observer closes it on
 * success.
 */
package app.auth;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;

import app.account.EmailLoginHelper;
import app.account.LoginToastHelper;
import app.facebook.FacebookConfig;
import app.google.GoogleLoginManager;
import app.google.GoogleSignInHelper;
import app.net.ApiService;
import app.result.ResultObserver;
import app.rx.ApiError;
import app.rx.RxSchedulers;
import app.vk.VkLoginManager;

/**
 * Links a platform account to the current account, and routes what the platforms' sign-ins return.
 * Sign-in modes: 0 login, 3 save progress (bind), 4 switch while logged in.
 */
public final class PlatformBinder {
    /**
     * Bind types are 1 Facebook, 2 Google, 3 email, 4 VK and 5 Play Games, and any other type does
     * nothing. Each platform starts in mode 3, so its token comes back through dispatch to
     * bindChannel.
     */
    public static void bind(int type) {
        if (LoginStateChecker.isLoggedOut()) {
            LoginStateChecker.onNotLoggedIn();
            return;
        }
        Activity activity = AwInSDK.mActivity;
        switch (type) {
            case 1:
                FacebookConfig.login(activity, 3);
                break;
            case 2:
                GoogleSignInHelper.login(activity, 3);
                break;
            case 3:
                EmailLoginHelper.login(activity, null, true);
                break;
            case 4:
                VkLoginManager.login(activity, 3);
                break;
            case 5:
                GoogleLoginManager.login(3);
                break;
        }
    }

    public static void bindChannel(String loginType, String sessionToken, String captcha) {
        if (LoginStateChecker.isLoggedOut()) {
            LoginStateChecker.onNotLoggedIn();
            return;
        }
        ProgressDialogUtil.getInstance().show();
        // The request runs on the IO scheduler and is observed on the main thread, so the
        // observer's dialog and toast calls run on the UI thread.
        ApiService.getInstance().bindAccount(LoginHelper.buildTokenParams(sessionToken, captcha, loginType))
                .compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain()).compose(RxSchedulers.handleResult())
                .subscribe(bindObserver("aw_bind_success"));
    }

    /** Answer of bindAccount / unbindAccount: the account's bind state changed. */
    public static ResultObserver<LoginResultBean> bindObserver(String toastKey) {
        // toastKey names a string resource that is shown on success, so one observer can serve
        // different bind-state changes.
        return new ResultObserver<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean bean) {
                ProgressDialogUtil.getInstance().close();
                LoginToastHelper.show(ResourceUtil.getString(toastKey));
                if (AwInSDK.loginListener != null) {
                    AwInSDK.loginListener.onBindResult(bean.data);
                }
            }

            @Override
            public void onError(ApiError e) {
                ResultObserver.handleError(e, true);
            }
        };
    }

    /** A platform returned a token: mode 3 binds it, modes 0 and 4 log in with it. */
    public static void dispatch(int mode, String loginType, String token) {
        // Binding passes an empty captcha. For example, mode 0 or 4 with a Facebook token calls
        // LoginHelper.login("LOGIN_FACEBOOK", token).
        if (mode == 3) {
            bindChannel(loginType, token, "");
        } else {
            LoginHelper.login(loginType, token);
        }
    }

    /** A platform sign-in failed: the game hears it in modes 0 and 4 only. */
    public static void fail(int mode, String message) {
        LogTool.w("sign-in failed, mode " + mode + ": " + message);
        // Mode 3 failures stop at the log line above, so a failed bind leaves the current session
        // untouched.
        if ((mode == 0 || mode == 4) && AwInSDK.loginListener != null) {
            AwInSDK.loginListener.onLoginFail(message);
        }
    }
}
