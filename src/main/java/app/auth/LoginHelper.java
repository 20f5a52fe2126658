/*
 * Drives third-party account login and the work that follows it. login signs the request
 * parameters with buildLoginParams and calls the channel login API on an IO thread. Back on the
 * main thread, it either passes the user data to onLoginResult, or reports the error and signs out
 * of the Facebook or Google session that was used. onLoginResult compares the result with the
 * stored user, schedules the redirect task, records the login and, for new users, sends
 * registration events to each enabled analytics service. buildLoginParams and buildTokenParams
 * share the same MD5 signing scheme, and the token variant also needs a stored user.
 */
package app.auth;

import android.os.Bundle;
import android.os.Handler;

import cn.thinkingdata.analytics.TDAnalytics;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.HttpUtil;
import com.renvino.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.facebook.login.LoginManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiService;
import app.appsflyer.AppsFlyerHelper;
import app.facebook.FacebookConfig;
import app.google.FirebaseAnalyticsHolder;
import app.google.GoogleSignInHelper;
import app.rx.ApiError;
import app.rx.RxSchedulers;
import app.result.ResultObserver;

/**
 * 登录流程工具：处理登录请求、登录成功后的落地与上报
 */
public final class LoginHelper {
    /**
     * 渠道登录（用于FB/Google等三方账号）。
     *
     * @param loginType 登录类型，如 "LOGIN_FACEBOOK"
     * @param sessionToken session_id
     */
    public static void login(String loginType, String sessionToken) {
        ProgressDialogUtil.getInstance().show();
        HashMap<String, Object> params = buildLoginParams(sessionToken, "", loginType);
        // The result is delivered on the main thread, which onLoginResult relies on because it
        // creates a Handler bound to the calling thread's looper.
        ApiService.getInstance().channelLogin(params).compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain()).compose(RxSchedulers.handleResult())
                .subscribe(new ResultObserver<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean loginResult) {
                        ProgressDialogUtil.getInstance().close();
                        LoginResultBean.DataBean dataBean = loginResult.data;
                        dataBean.reloadType = "1";
                        onLoginResult(dataBean);
                    }
                    @Override
                    public void onError(ApiError e) {
                        ResultObserver.handleError(e,true);
                        // Only the two listed login types trigger a sign-out, and any other type
                        // just reports the error; the Facebook sign-out is skipped when Facebook
                        // is not enabled.
                        switch (loginType) {
                            case "LOGIN_FACEBOOK":
                                if(FacebookConfig.enabled) {
                                    LoginManager.getInstance().logOut();
                                }
                                break;
                            case "LOGIN_GOOGLE":
                                GoogleSignInHelper.signOut();
                                break;
                        }
                    }
                });
    }

    /**
     * 构造渠道登录/验证码登录请求所需的签名参数。
     */
    public static HashMap<String, Object> buildLoginParams(String sessionIdToken, String captcha, String loginType) {
        // Empty arguments are left out of the map entirely, so they take no part in the signature
        // either. Example: loginType "LOGIN_GOOGLE", captcha "" and a session id add login_type
        // and session_id on top of the base params, with no captcha entry.
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        if(!Kits.Empty.check(loginType)) {
            map.put("login_type", loginType);
        }
        if(!Kits.Empty.check(captcha)) {
            map.put("captcha", captcha);
        }
        if(!Kits.Empty.check(sessionIdToken)) {
            map.put("session_id", sessionIdToken);
        }
        //给map做签名
        String signStr = HttpUtil.getParamStr(Kits.sortMapByKey(map))+ Constants.APP_KEY;
        signStr = MD5Util.md5Encode(signStr);
        map.put("sign",signStr);
        return map;
    }

    /**
     * 显示 loading 并向主线程投递任务。
     */
    public static void showLoadingAndPost() {
        ProgressDialogUtil.getInstance().show();
        // Posted rather than run directly, so the task runs on a later pass of the main looper,
        // after the current work and the dialog show call have finished.
        MainLooper.getInstance().post(new LoadingDismissTask());
    }



    /**
     * 登录成功后的统一落地处理：
     * - 若账号发生变化则通知 LoginStateChecker
     * - 延迟1秒执行跳转任务
     * - 记录登录事件
     * - 新用户上报 ThinkingData/Firebase/AppsFlyer 注册事件
     */
    public static  void onLoginResult(LoginResultBean.DataBean dataBean) {
        // Compares against the user info still in storage; when none is stored, no account-change
        // check is made.
        if(SPUtils.getUserInfo()!=null && !dataBean.account.equals(SPUtils.getUserInfo().account)){//不是同一个用户
            LoginStateChecker.check(1,false);
        }
        // The redirect runs one second later on the calling thread's looper, while the login event
        // and any registration reports below are sent right away.
        new Handler().postDelayed(new LoginRedirectTask(dataBean),1000L);
        EventReporter.onLogin(dataBean);
        // Only new_game_user equal to 1 counts as a registration. Each service below is reported
        // independently, so one being disabled does not stop the others.
        if(dataBean.new_game_user==1){//新用户：上报注册事件
            LogTool.w("");
            EventReporter.onRegister();
            if(!ThinkingDataFlags.disabled){//启用数数
                // A JSONException only skips the ThinkingData event; the remaining reports still
                // run.
                try {
                    JSONObject event = new JSONObject();
                    event.put("accountid", dataBean.account)
                            .put("register_type", dataBean.type);
                    TDAnalytics.track("te_mobile_reg",event);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            }
            EventTracker.track(EventTracker.registerEvent,null);
            if (FirebaseAnalyticsHolder.analytics!=null) {
                Bundle b = new Bundle();
                b.putString("uid", dataBean.account);
                b.putString("registerType", dataBean.type);
                FirebaseAnalyticsHolder.analytics.logEvent("sign_up", b);
            }
            // 上报AppsFlyer注册事件
            if(AppsFlyerHelper.disabled) {
                LogTool.d("注册上报失败，AF未启用");
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("af_registration_method", dataBean.type);
                params.put("af_customer_user_id", dataBean.account);
                AppsFlyerHelper.logEvent("af_complete_registration",params);
            }
        }
    }

    /**
     * 构造带 token 的签名参数。
     */
    public static HashMap<String, Object> buildTokenParams(String sessionIdToken, String captcha, String loginType) {
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        if(!Kits.Empty.check(loginType)) {
            map.put("login_type", loginType);
        }
        if(!Kits.Empty.check(captcha)) {
            map.put("captcha", captcha);
        }
        if(!Kits.Empty.check(sessionIdToken)) {
            map.put("session_id", sessionIdToken);
        }
        // Needs a stored user, since the token is read from it. The token is added before signing,
        // so it is covered by the signature.
        LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
        map.put("token", dataBean.token);
        //给map做签名
        String signStr = HttpUtil.getParamStr(Kits.sortMapByKey(map))+ Constants.APP_KEY;
        signStr = MD5Util.md5Encode(signStr);
        map.put("sign",signStr);
        return map;
    }
}
