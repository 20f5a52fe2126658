package app.auth;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import app.account.LoginToastHelper;

/**
 * Finishes a login after its short delay: stores the user, marks the session, greets the player and tells the game.
 */
public class LoginRedirectTask implements Runnable {
    private final LoginResultBean.DataBean data;

    public LoginRedirectTask(LoginResultBean.DataBean data) {
        this.data = data;
    }

    @Override
    public void run() {
        SPUtils.saveUserInfo(data);
        LoginStateChecker.loggedIn = true;
        LoginToastHelper.show(String.format(ResourceUtil.getString("aw_login_welcome"), data.account));
        if (AwInSDK.loginListener != null) {
            AwInSDK.loginListener.onLoginSuccess(data);
        }
    }
}
