/*
 * Login outcomes for the game: success and bind results carry the server's login data, and logout
 * carries a type code.
 */
package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.LoginResultBean;

public interface LoginListener {
    void onLoginSuccess(LoginResultBean.DataBean data);
    void onLogout(int type);
    void onBindResult(LoginResultBean.DataBean data);
    void onLoginFail(String message);
}
