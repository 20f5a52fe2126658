/*
 * Gives a host game one facade for sign-in and account linking, AdMob and AppLovin ads, purchases
 * and Google Play price queries, ThinkingData and platform analytics, AIHelp support, Facebook
 * sharing and server-side game data. Most public methods forward to helper classes. View and login
 * work is posted to the main thread through MainLooper, while HTTP calls go through ApiService,
 * subscribing on an IO thread and observing on the main thread via RxSchedulers. Listeners live in
 * public static volatile fields that each setter overwrites, so helpers elsewhere deliver results
 * to whichever listener was set last. The host activity must forward its lifecycle, focus and
 * activity-result calls, or push payloads, banners and third-party sign-in results are not
 * handled.
 */
package com.zalnovio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import cn.thinkingdata.analytics.TDAnalytics;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.AiHelpUserData;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.ExeCmdBodyBean;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.bean.SocketToHttpCofigBean;
import com.zalnovio.sdk.bean.SocketToHttpConfigBodyBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBodyBean;
import com.zalnovio.sdk.callback.AIHelpMessageCount;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AuditVersionListner;
import com.zalnovio.sdk.callback.AwAdListener;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.BannerAdListener;
import com.zalnovio.sdk.callback.ChannelInfoCallback;
import com.zalnovio.sdk.callback.DeviceIdListener;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;
import com.zalnovio.sdk.callback.ExchangeGamePropCallback;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameIndentListener;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.OpenAdListener;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.RefreshTokenFailListener;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.callback.SaveGameConfigDataCallback;
import com.zalnovio.sdk.callback.SaveUserGameDataCallback;
import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.renvino.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SystemBarUtil;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RemoteMessage;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.vk.api.sdk.VK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.account.AccountBindObserver;
import app.account.AccountDeleter;
import app.account.AccountManager;
import app.account.EmailLoginHelper;
import app.account.LoginToastHelper;
import app.account.PlatformSwitcher;
import app.account.PlatformUnbinder;
import app.account.ProgressSaver;

import app.admob.AdmobBannerHolder;
import app.admob.AdmobInspectorListener;
import app.admob.AdmobManager;

import app.ads.AdManager;
import app.ads.AppLovinBannerHolder;
import app.ads.BannerRevenueListener;

import app.aihelp.AIHelpMessageCallback;
import app.aihelp.AIHelpState;

import app.auth.AdLoader;
import app.auth.EmailCodeRequestCallback;
import app.auth.EventReporter;
import app.auth.InviteShareHelper;
import app.auth.LoginEventReporter;
import app.auth.LoginStateChecker;
import app.auth.PlatformBinder;
import app.auth.SdkFlags;
import app.auth.ThinkingDataFlags;

import app.facebook.FacebookConfig;
import app.facebook.FacebookShareManager;

import app.floatball.FloatBallManager;

import app.game.GameReporter;

import app.google.FirebaseAnalyticsHolder;
import app.google.GoogleBillingQuery;
import app.google.GoogleChannelId;
import app.google.GoogleLoginManager;
import app.google.GoogleSignInHelper;
import app.google.ProductDetailsCallback;
import app.google.ReviewManager;
import app.google.SubsGroupDetailsCallback;
import app.google.SubsProductDetailsCallback;

import app.net.ApiService;
import app.net.ExeCmdObserver;
import app.net.FacebookFriendsObserver;
import app.net.InviteObserver;
import app.net.PayResultObserver;
import app.net.ReportManager;

import app.rx.RxSchedulers;

import app.vk.VkAuthCallback;
import app.vk.VkLoginManager;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. The instance holds no fields of its own, so all state it
 * reads or writes is static and shared with helpers in other packages.
 */
public class AwInSDK {

    /**
     * Nothing in this class assigns these two. Login, binding, save-progress, sharing and focus
     * handling read mActivity instead of taking an activity argument, so it must refer to a live
     * activity before those methods run.
     */
    public static Application mApplication;
    public static Activity mActivity;
    /**
     * Does the init, float-ball and teardown work. By contrast, exitGame, startLogin and
     * switchAccount call static methods on AwInSDKImpl rather than this instance.
     */
    private static final AwInSDKImpl IMPL = new AwInSDKImpl();
    /**
     * Created eagerly when the class loads, so getInstance needs no lock and returns the same
     * object on every call.
     */
    private static final AwInSDK INSTANCE = new AwInSDK();
    public static ViewGroup parentLayout;
    public static volatile AwAdListener awAdListener; // 已废弃
    /**
     * Each listener kind has a single slot: calling its setter again replaces the previous
     * listener rather than adding a second one. volatile makes a listener set on one thread
     * visible to callbacks that run on another.
     */
    public static volatile BannerAdListener bannerAdListener;
    public static volatile InterstitialAdListener interstitialAdListener;
    public static volatile RewardedAdListener rewardedAdListener;
    public static volatile OpenAdListener openAdListener;
    public static volatile MessageReceivedListener mMessageReceivedListener;
    public static volatile FacebookShareCallback facebookShareCallback;
    public static volatile FacebookFriendsCallback facebookFriendsCallback;
    public static volatile DeviceIdListener deviceIdListener;

    public static volatile AdInitListener adInitListener;//广告初始化完成事件
    public static volatile GameConfigDataCallback gameConfigDataCallback;//获取全局配置信息
    public static volatile GameUserDataCallback gameUserDataCallback;//获取用户服务器信息
    public static volatile SaveUserGameDataCallback saveUserGameDataCallback;//保存用户信息
    public static volatile SaveGameConfigDataCallback saveGameConfigDataCallback;//保存全局配置信息
    public static volatile AwPrivacyListener awPrivacyListener;// 隐私协议授权弹窗
    public static volatile EmailVerifyCodeCallback emailVerifyCodeCallback;//邮箱验证码返回结果
    public static volatile ChannelInfoCallback channelInfoCallback;//查询渠道信息
    public static volatile AuditVersionListner auditVersionListner;//审核服事件
    public static volatile PayFinishListener mPayFinishListener;//支付完成事件
    public static volatile AwInitListener awInitListener;
    public static volatile LoginListener loginListener;
    public static volatile PayListener payListener;
    /**
     * Overwritten by both exchangeGameProp overloads on every call, even when the call then stops
     * because no token is stored.
     */
    public static volatile ExchangeGamePropCallback exchangeGamePropCallback;
    /**
     * Overwritten by AIHelpFetchUnreadMessageCount on every call, before the AIHelp availability
     * check runs.
     */
    public static volatile AIHelpMessageCount aiHelpMessageCount;
    public static volatile RefreshTokenFailListener refreshTokenFailListener;
    public static volatile ReviewListener reviewListener;
    /**
     * Static, unlike the instance setters, so it can be called without getInstance; it writes the
     * same shared field either way.
     */
    public static void setEmailVerifyCodeCallback(EmailVerifyCodeCallback emailVerifyCodeCallback) {
        AwInSDK.emailVerifyCodeCallback = emailVerifyCodeCallback;
    }

    public static AwInSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Private so INSTANCE stays the only object of this class.
     */
    private AwInSDK() {
    }

    /**
     * Float-ball changes touch views, so both hide and show are posted to the main thread and may
     * be called from any thread. They run later, not before this method returns.
     */
    public void hintFloatBall() {
        LogTool.w("aw_method");
        MainLooper.getInstance().post(IMPL::hideFloatBall);
    }

    public void showFloatBall() {
        LogTool.w("aw_method");
        MainLooper.getInstance().post(IMPL::showFloatBall);
    }

    public void setOpenAdListener(OpenAdListener openAdListener) {
        LogTool.w("aw_method");
        AwInSDK.openAdListener = openAdListener;
    }

    // 已废弃
    @Deprecated
    public void setAwAdListener(AwAdListener awAdListener) {
        LogTool.w("aw_method");
        AwInSDK.awAdListener = awAdListener;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        LogTool.w("aw_method");
        AwInSDK.bannerAdListener = bannerAdListener;
    }

    public void setRewardedAdListener(RewardedAdListener rewardedAdListener) {
        LogTool.w("aw_method");
        AwInSDK.rewardedAdListener = rewardedAdListener;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        LogTool.w("aw_method");
        AwInSDK.interstitialAdListener = interstitialAdListener;
    }

    /**
     * onResume hands push payloads found in the activity intent to this listener; when none is
     * set, those payloads are dropped.
     */
    public void setMessageReceivedListener(MessageReceivedListener mMessageReceivedListener) {
        LogTool.w("aw_method");
        AwInSDK.mMessageReceivedListener = mMessageReceivedListener;

    }

    public void setFacebookShareCallback(FacebookShareCallback facebookShareCallback) {
        AwInSDK.facebookShareCallback = facebookShareCallback;
    }

    /**
     * getFacebookFriends reads this field when it builds its observer, so it must be set before
     * that call. Replacing it later does not change a request already in flight.
     */
    public void setFacebookFriendsCallback(FacebookFriendsCallback facebookFriendsCallback) {
        AwInSDK.facebookFriendsCallback = facebookFriendsCallback;
    }

    public void setDeviceCodeCallback(DeviceIdListener deviceIdListener) {
        AwInSDK.deviceIdListener = deviceIdListener;
    }

    // 此方法必须在Application类中调用
    public void initApplication(Application application) {
        LogTool.w("aw_method");
        IMPL.init(application);
    }

    /**
     * Posts IMPL.initSdk to the main thread and returns at once, so the SDK is not yet set up when
     * this method returns. The activity is captured by the lambda and used only when the posted
     * task runs.
     */
    public void initSDK(final Activity activity) {
        LogTool.w("aw_method" + activity.getClass().getName());
        MainLooper.getInstance().post(() -> IMPL.initSdk(activity));
    }

    /**
     * 设置隐私政策是否需要弹窗
     *
     */
    public void setAwPrivacyListener(AwPrivacyListener awPrivacyListener) {
        LogTool.w("aw_method");
        AwInSDK.awPrivacyListener = awPrivacyListener;
    }

    /**
     * 设置广告初始化事件
     *
     */
    public void setAdInitListener(AdInitListener adInitListener) {
        LogTool.w("aw_method");
        AwInSDK.adInitListener = adInitListener;
    }

    /**
     * 获取服务器全局变量
     *
     */
    public void getGameConfigData(String ext, GameConfigDataCallback gameConfigDataCallback) {
        // Requires a stored token; without one, LoginStateChecker.onNotLoggedIn runs and nothing
        // is sent. The callback goes into the shared static field instead of being passed along,
        // so a second call before the reply replaces the callback held there.
        LogTool.w("aw_method");
        AwInSDK.gameConfigDataCallback = gameConfigDataCallback;
        SocketToHttpCofigBean bean = new SocketToHttpCofigBean();
        SocketToHttpConfigBodyBean body = new SocketToHttpConfigBodyBean();
        // JSONObject.quote escapes the value, so an ext of a"b produces {"key":"a\"b"}, and quotes
        // inside the key cannot break the JSON.
        body.data = "{\"key\":" + JSONObject.quote(ext) + "}";
        // dispatchReport receives type 207 and a payload serialized from bean.data only, so the
        // type itself is not inside the JSON string.
        bean.type = 207;
        bean.data = body;
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginStateChecker.onNotLoggedIn();
        } else if (!Kits.Empty.check(bean)) {
            String data = FastJsonUtils.toJson(bean.data);
            ReportManager.dispatchReport(bean.type, data);
        }
    }

    /**
     * 获取用户服务器变量
     *
     */
    public void getUserGameData(GameUserDataCallback gameUserDataCallback) {
        // Stores the callback and then checks the token; with no token, only onNotLoggedIn runs.
        // The request body is an empty SocketToHttpInfoBodyBean sent with type 205.
        LogTool.w("aw_method");
        AwInSDK.gameUserDataCallback = gameUserDataCallback;
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginStateChecker.onNotLoggedIn();
        } else {
            SocketToHttpInfoBean bean = new SocketToHttpInfoBean();
            SocketToHttpInfoBodyBean body = new SocketToHttpInfoBodyBean();
            bean.type = 205;
            bean.data = body;
            if (Kits.Empty.check(SPUtils.getToken())) {
                LoginStateChecker.onNotLoggedIn();
            } else if (!Kits.Empty.check(bean)) {
                String data = FastJsonUtils.toJson(bean.data);
                ReportManager.dispatchReport(bean.type, data);
            }
        }
    }

    /**
     * 保存用户服务器变量
     *
     */
    public void saveUserGameData(String data, SaveUserGameDataCallback saveUserGameDataCallback) {
        // Unlike the config methods, data goes into the body as is and is escaped only when
        // FastJsonUtils serializes the whole body, so the caller may pass any string, including
        // JSON text. It is sent as type 204 once a token is present.
        LogTool.w("aw_method");
        AwInSDK.saveUserGameDataCallback = saveUserGameDataCallback;
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginStateChecker.onNotLoggedIn();
        } else {
            SocketToHttpInfoBean bean = new SocketToHttpInfoBean();
            SocketToHttpInfoBodyBean body = new SocketToHttpInfoBodyBean();
            body.data = data;
            bean.type = 204;
            bean.data = body;
            if (Kits.Empty.check(SPUtils.getToken())) {
                LoginStateChecker.onNotLoggedIn();
            } else if (!Kits.Empty.check(bean)) {
                String json = FastJsonUtils.toJson(bean.data);
                ReportManager.dispatchReport(bean.type, json);
            }
        }
    }

    /**
     * 保存全局变量
     *
     */
    public void saveGameConfigData(String key, String data, SaveGameConfigDataCallback saveGameConfigDataCallback) {
        LogTool.w("aw_method");
        AwInSDK.saveGameConfigDataCallback = saveGameConfigDataCallback;
        SocketToHttpCofigBean bean = new SocketToHttpCofigBean();
        SocketToHttpConfigBodyBean body = new SocketToHttpConfigBodyBean();
        // Both strings are quoted into one JSON object: key level with data 10 yields
        // {"key":"level","value":"10"}, which is sent as type 206. A missing token stops the call
        // after the callback has been stored.
        body.data = "{\"key\":" + JSONObject.quote(key) + ",\"value\":" + JSONObject.quote(data) + "}";
        bean.type = 206;
        bean.data = body;
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginStateChecker.onNotLoggedIn();
        } else if (!Kits.Empty.check(bean)) {
            String json = FastJsonUtils.toJson(bean.data);
            ReportManager.dispatchReport(bean.type, json);
        }
    }

    /**
     * 获取渠道信息
     */
    public void setChannelInfoCallback(ChannelInfoCallback channelInfoCallback) {
        // Only stores the callback; no channel query is started here.
        LogTool.w("aw_method");
        AwInSDK.channelInfoCallback = channelInfoCallback;
    }

    /**
     * 判断是否是模拟器
     *
     */
    public boolean isEmulator(final Activity activity) {
        LogTool.w("aw_method");
        return EmulatorDetectUtil.a();
    }

    /**
     * Only logs. It does not call setIntent, so unless the host does, onResume keeps reading the
     * intent the activity was started with.
     */
    public void onNewIntent(final Intent intent) {
        LogTool.v("aw_method");
    }

    /**
     * Sets IS_WINDOW_FOCUS_CHANGED on every change, whether focus is gained or lost. The float
     * ball and bottom-bar hiding run only when focus is gained, and they use the static mActivity
     * rather than an activity argument.
     */
    public void onWindowFocusChanged(final boolean hasFocus) {
        LogTool.v("aw_dialog", "hasFocus:" + hasFocus);
        Constants.IS_WINDOW_FOCUS_CHANGED = true;
        if (hasFocus) {
            FloatBallManager.onWindowFocused();
            SystemBarUtil.hideBottomUIMenu(mActivity);
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        LogTool.w("aw_method", "resultCode:" + resultCode);
        // Google 登录请求码
        if (requestCode == 869) {
            Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, and the catch
                // below reports that exception's message.
                GoogleSignInAccount account = signedInAccountFromIntent.getResult(ApiException.class);
                if (account != null) {
                    GoogleSignInHelper.handleSignInResult(account);
                } else {
                    // Modes 0 and 4 are the values that loginPlatform and switchFirePlatform pass
                    // to GoogleSignInHelper.login. Mode 3, from saveProgressOnly, is not in this
                    // check, so its failures do not reach loginListener here.
                    int loginType = GoogleSignInHelper.loginType;
                    if (loginType == 0 || loginType == 4) {
                        loginListener.onLoginFail("account is null");
                    }
                }
            } catch (Exception e) {
                int loginType = GoogleSignInHelper.loginType;
                if (loginType == 0 || loginType == 4) {
                    loginListener.onLoginFail(e.getMessage());
                }
                LogTool.e(e);
            }
        }
        // This runs for every request code, including the Google one above, because that branch
        // does not return. The Facebook login manager, the share manager and VK each get the
        // result only when their callback holder is non-null.
        CallbackManager loginCallbackManager = FacebookConfig.callbackManager;
        if (loginCallbackManager != null) {
            loginCallbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        CallbackManager shareCallbackManager = FacebookShareManager.callbackManager;
        if (shareCallbackManager != null) {
            shareCallbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        VkAuthCallback vkAuthCallback = VkLoginManager.authCallback;
        if (vkAuthCallback != null) {
            VK.onActivityResult(requestCode, resultCode, intent, vkAuthCallback);
        }
    }

    public void onCreate(final Activity activity) {
        LogTool.v("aw_method");
    }

    /**
     * Delegates teardown to IMPL. Apart from onResume and onPause, the other lifecycle hooks only
     * log.
     */
    public void onDestroy(final Activity activity) {
        LogTool.v("aw_method");
        IMPL.onDestroy();
    }

    public void onRestart(final Activity activity) {
        LogTool.v("aw_method");
    }

    public void onStart(final Activity activity) {
        LogTool.v("aw_method");
    }

    /**
     * When FirebaseAnalyticsHolder.messagingEnabled is set, any extras on the activity intent are
     * treated as a push payload and wrapped in a RemoteMessage for the listener. Nothing here
     * clears the extras, so the same payload is delivered again on each resume of that intent.
     */
    public void onResume(final Activity activity) {
        LogTool.v("aw_method");
        if (activity.getIntent().getExtras() != null) {
            LogTool.d("收到消息");
            if (FirebaseAnalyticsHolder.messagingEnabled) {
                RemoteMessage message = new RemoteMessage(activity.getIntent().getExtras());
                MessageReceivedListener listener = AwInSDK.mMessageReceivedListener;
                if (listener != null) {
                    listener.onMessageReceived(message);
                }
            }
        }
        // Runs on every resume, with or without extras, so the system bars are hidden again after
        // returning from another screen.
        SystemBarUtil.hideAllBottomUIMenu(activity);
    }

    public void onPause(final Activity activity) {
        LogTool.v("aw_method");
        // Only pause is forwarded to FloatBallManager; the float ball hears about focus again
        // through onWindowFocusChanged.
        FloatBallManager.onPause();
    }

    public void onStop(final Activity activity) {
        LogTool.v("aw_method");
    }

    public Boolean isReadyAD(AdType type) {
        LogTool.w("aw_method");
        // AdMob is checked first and returns, so when both networks are enabled only AdMob
        // readiness is reported, even though load and show calls reach both. If ads are disabled
        // or neither network is enabled, the result is FALSE.
        if (SdkFlags.adsEnabled) {
            if (SdkFlags.admobEnabled) {
                return AdmobManager.isReady(type);
            }
            if (SdkFlags.applovinEnabled) {
                return AdManager.isReady(type);
            }
        }
        return Boolean.FALSE;
    }

    public void exitGame(Activity activity, ExitListener exitListener) {
        LogTool.w("aw_method");
        // Delegates to the static AwInSDKImpl.exit with the caller's activity and listener.
        AwInSDKImpl.exit(activity, exitListener);
    }

    /**
     * 游戏服数据上报
     *
     */
    @Deprecated
    public void gameReport(GameReportData gameReportData) {
        LogTool.w("aw_method");
        // When omitRoleInfo is set, serverId and roleId are blanked on the caller's own object
        // before reporting, so the caller also sees them emptied afterwards.
        if (SdkFlags.omitRoleInfo) {
            gameReportData.serverId = "";
            gameReportData.roleId = "";
        }
        GameReporter.report(gameReportData);
    }

    /**
     * 广告数据上报（已废弃，不执行任何操作）
     *
     */
    @Deprecated
    public void adReport(AdReportData adReportData) {
        LogTool.w("aw_method");
    }

    /**
     * 平台事件上报
     *
     */
    public void platformEventReport(String event, Map<String, Object> map) {
        LogTool.w("aw_method");
        // Forwards straight to EventReporter, with no login or flag check here.
        EventReporter.report(event, map);
    }

    /**
     * 用户属性或事件上报
     *
     */
    @Deprecated
    public void platformEventReportToTD(String event, Map<String, Object> map) {
        LogTool.w("aw_method");
        // Returns after a log when ThinkingData is disabled. A null or empty map is tracked as an
        // empty JSON object. Otherwise the map is serialized with FastJsonUtils and parsed back
        // into a JSONObject, and a parse failure is rethrown unchecked.
        if (ThinkingDataFlags.disabled) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }

        if (Kits.Empty.check(map)) {
            TDAnalytics.track(event, new JSONObject());
        } else {
            try {
                TDAnalytics.track(event, new JSONObject(FastJsonUtils.toJson(map)));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 事件上报 对应TA平台
     *
     */
    public void eventReportToTDAttribute(int type, Map<String, Object> map) {
        LogTool.w("aw_method");
        if (ThinkingDataFlags.disabled) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }

        try {
            // Picks the ThinkingData user or super-property call by type 1 through 8; any other
            // type does nothing. Maps are converted as in platformEventReportToTD, and
            // JSONException is rethrown as RuntimeException.
            switch (type) {
                case 1: {
                    TDAnalytics.userSet(new JSONObject(FastJsonUtils.toJson(map)));

                    break;
                }
                case 2: {
                    TDAnalytics.setSuperProperties(new JSONObject(FastJsonUtils.toJson(map)));

                    break;
                }
                case 3: {
                    TDAnalytics.userSetOnce(new JSONObject(FastJsonUtils.toJson(map)));
                    break;
                }
                case 4: {
                    TDAnalytics.userAdd(new JSONObject(FastJsonUtils.toJson(map)));

                    break;
                }
                case 5: {
                    // Only the map keys are used: each key is unset on its own call, and the
                    // values are ignored.
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        TDAnalytics.userUnset(entry.getKey());
                    }
                    break;
                }
                case 6: {
                    // Deletes the user without reading the map, so for this type the map's
                    // contents do not matter.
                    TDAnalytics.userDelete();
                    break;
                }
                case 7: {
                    TDAnalytics.userAppend(new JSONObject(FastJsonUtils.toJson(map)));

                    break;
                }
                case 8: {
                    TDAnalytics.userUniqAppend(new JSONObject(FastJsonUtils.toJson(map)));

                    break;
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 发送推送消息
     *
     */
    public void pushNotification(String title, String text) {
        LogTool.w("aw_method");
        // With no Firebase token stored, the call returns silently; otherwise the title and text
        // are sent with that token through ReportManager.
        if (Kits.Empty.check(Constants.FIREBASE_TOKEN)) {
            return;
        }
        ReportManager.sendPushNotification(Constants.FIREBASE_TOKEN, title, text);
    }

    /**
     * 初始化banner广告
     *
     */
    public void loadBannerAd(String sceneId, ViewGroup parentLayout) {
        LogTool.w("aw_method");
        // When both AdMob and AppLovin are enabled, each loads a banner into the same
        // parentLayout. This form passes an empty ext.
        if (SdkFlags.adsEnabled) {
            if (SdkFlags.admobEnabled) {
                AdmobManager.loadBanner(sceneId, parentLayout, "");
            }
            if (SdkFlags.applovinEnabled) {
                AdManager.loadBanner(sceneId, parentLayout, "");
            }
        }

    }

    /**
     * 初始化banner广告
     *
     */
    public void loadBannerAd(String sceneId, ViewGroup parentLayout, String ext) {
        LogTool.w("aw_method");
        if (SdkFlags.adsEnabled) {
            if (SdkFlags.admobEnabled) {
                AdmobManager.loadBanner(sceneId, parentLayout, ext);
            }
            if (SdkFlags.applovinEnabled) {
                AdManager.loadBanner(sceneId, parentLayout, ext);
            }
        }
    }

    /**
     * 显示banner广告
     *
     */
    public void showBannerAd(String sceneId, String placement) {
        LogTool.w("aw_method");
        // Only reveals a banner already created by loadBannerAd. If none exists yet, the placement
        // is still stored and nothing is shown. The not-initialised checks only log, and execution
        // continues past them.
        if (SdkFlags.adsEnabled) {
            if (SdkFlags.admobEnabled) {
                LogTool.d("AdmobSdk--showBanner-sceneId=" + sceneId + ";ext=");
                if (!AdmobManager.initialized) {
                    LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
                }
                AdmobBannerHolder.placement = placement;
                LogTool.d("showBanner");
                if (AdmobBannerHolder.bannerView != null) {
                    AdmobBannerHolder.refresh();
                    AdmobBannerHolder.bannerView.setVisibility(View.VISIBLE);
                }
            }
            if (SdkFlags.applovinEnabled) {
                if (!AdManager.sdkInitialized) {
                    LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
                }
                AppLovinBannerHolder.placement = placement;
                MaxAdView bannerView = AppLovinBannerHolder.bannerView;
                if (bannerView != null) {
                    // A new BannerRevenueListener replaces the previous one on every show. The
                    // placement is pushed to the view before it becomes visible and auto-refresh
                    // restarts.
                    bannerView.setRevenueListener(new BannerRevenueListener());
                    AppLovinBannerHolder.bannerView.setPlacement(AppLovinBannerHolder.placement);
                    AppLovinBannerHolder.bannerView.setVisibility(View.VISIBLE);
                    AppLovinBannerHolder.bannerView.startAutoRefresh();
                }
            }
        }

    }

    /**
     * 显示banner广告
     *
     */
    public void showBannerAd(String sceneId, String placement, String ext) {
        LogTool.w("aw_method");
        if (SdkFlags.adsEnabled) {
            if (SdkFlags.admobEnabled) {
                // Same as the two-argument form; ext appears only in this log line.
                LogTool.d("AdmobSdk--showBanner-sceneId=" + sceneId + ";ext=" + ext);
                if (!AdmobManager.initialized) {
                    LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
                }
                AdmobBannerHolder.placement = placement;
                LogTool.d("showBanner");
                if (AdmobBannerHolder.bannerView != null) {
                    AdmobBannerHolder.refresh();
                    AdmobBannerHolder.bannerView.setVisibility(View.VISIBLE);
                }
            }
            if (SdkFlags.applovinEnabled) {
                if (!AdManager.sdkInitialized) {
                    LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
                }
                AppLovinBannerHolder.placement = placement;
                MaxAdView bannerView = AppLovinBannerHolder.bannerView;
                if (bannerView != null) {
                    bannerView.setRevenueListener(new BannerRevenueListener());
                    AppLovinBannerHolder.bannerView.setPlacement(AppLovinBannerHolder.placement);
                    AppLovinBannerHolder.bannerView.setVisibility(View.VISIBLE);
                    AppLovinBannerHolder.bannerView.startAutoRefresh();
                }
            }
        }
    }

    /**
     * 隐藏banner广告
     *
     */
    public void hideBanner(Activity activity) {
        LogTool.w("aw_method");
        // Uses GONE so the banner frees its layout space. The AppLovin banner also stops
        // auto-refresh, which showBannerAd restarts.
        if (SdkFlags.adsEnabled) {
            if (SdkFlags.admobEnabled) {
                LogTool.d("AdmobSdk--hideBanner ");
                if (!AdmobManager.initialized) {
                    LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
                }
                LogTool.d("hideBanner");
                View bannerView = AdmobBannerHolder.bannerView;
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                }
            }
            if (SdkFlags.applovinEnabled) {
                LogTool.d("AppLovinSdk--hideBanner ");
                if (!AdManager.sdkInitialized) {
                    LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
                }
                LogTool.d("hideBanner");
                View bannerView = AppLovinBannerHolder.bannerView;
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                    AppLovinBannerHolder.bannerView.stopAutoRefresh();
                }
            }
        }
    }

    /**
     * 提前加载广告
     *
     */
    @Deprecated
    public void loadAd(String sceneId, int timeout) {
        LogTool.w("aw_method", sceneId);
        // Deprecated path that hands the scene to AdLoader as a preload without choosing a network
        // here.
        if (SdkFlags.adsEnabled) {
            AdLoader.request(sceneId, timeout, true);
        }
    }

    /**
     * 提前加载广告
     *
     */
    public void loadAd(AdType type, String sceneId, int timeout) {
        LogTool.w("aw_method", sceneId);
        if (SdkFlags.adsEnabled) {
            // When both networks are enabled, each preloads. The placement argument is an empty
            // string because a preload has none.
            if (SdkFlags.admobEnabled) {
                // A preload passes true with the caller's timeout, while showAd calls the same
                // loaders with false and 0. The boolean is what separates a preload from a show.
                // AdType values other than these three do nothing.
                switch (type) {
                    case REWARDED: {
                        AdmobManager.loadRewardedVideo(sceneId, "", true, timeout, "");
                        break;
                    }
                    case INTERSTITIAL: {
                        AdmobManager.loadInterstitial(sceneId, "", true, timeout, "");
                        break;
                    }
                    case OPENAD: {
                        AdmobManager.loadOpenAd(sceneId, true, timeout, "");
                        break;
                    }
                }
            }
            if (SdkFlags.applovinEnabled) {
                switch (type) {
                    case REWARDED: {
                        AdManager.loadRewardedVideo(sceneId, "", true, timeout, "");
                        break;
                    }
                    case INTERSTITIAL: {
                        AdManager.loadInterstitial(sceneId, "", true, timeout, "");
                        break;
                    }
                    case OPENAD: {
                        AdManager.loadOpenAd(sceneId, true, timeout, "");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 提前加载广告
     *
     */
    public void loadAd(AdType type, String sceneId, int timeout, String ext) {
        LogTool.w("aw_method", sceneId);
        if (SdkFlags.adsEnabled) {
            // Same as the three-argument form, except that ext reaches each loader.
            if (SdkFlags.admobEnabled) {
                switch (type) {
                    case REWARDED: {
                        AdmobManager.loadRewardedVideo(sceneId, "", true, timeout, ext);
                        break;
                    }
                    case INTERSTITIAL: {
                        AdmobManager.loadInterstitial(sceneId, "", true, timeout, ext);
                        break;
                    }
                    case OPENAD: {
                        AdmobManager.loadOpenAd(sceneId, true, timeout, ext);
                        break;
                    }
                }
            }
            if (SdkFlags.applovinEnabled) {
                switch (type) {
                    case REWARDED: {
                        AdManager.loadRewardedVideo(sceneId, "", true, timeout, ext);
                        break;
                    }
                    case INTERSTITIAL: {
                        AdManager.loadInterstitial(sceneId, "", true, timeout, ext);
                        break;
                    }
                    case OPENAD: {
                        AdManager.loadOpenAd(sceneId, true, timeout, ext);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 显示广告
     *
     */
    @Deprecated
    public void showAd(String sceneId, String ad_place) {
        LogTool.w("aw_method", sceneId);
        // Deprecated show path. It stores the placement in AdLoader.adPlace first, then asks
        // AdLoader with timeout 0.
        if (SdkFlags.adsEnabled) {
            AdLoader.adPlace = ad_place;
            AdLoader.request(sceneId, 0, false);
        }
    }

    /**
     * 显示广告
     *
     */
    public void showAd(AdType type, String sceneId, String ad_place) {
        LogTool.w("aw_method", sceneId);
        LogTool.d("AppLovinSdk--showAd :sceneId= " + sceneId + ";type=" + type + ";ad_place=" + ad_place);
        if (SdkFlags.adsEnabled) {
            // ad_place is stored in AdLoader.adPlace before either network is called, and it is
            // also passed to the rewarded and interstitial loaders; open-ad loaders take no
            // placement. Both networks are called when both are enabled.
            AdLoader.adPlace = ad_place;
            if (SdkFlags.admobEnabled) {
                switch (type) {
                    case REWARDED: {
                        AdmobManager.loadRewardedVideo(sceneId, ad_place, false, 0, "");
                        break;
                    }
                    case INTERSTITIAL: {
                        AdmobManager.loadInterstitial(sceneId, ad_place, false, 0, "");
                        break;
                    }
                    case OPENAD: {
                        AdmobManager.loadOpenAd(sceneId, false, 0, "");
                        break;
                    }
                }
            }
            if (SdkFlags.applovinEnabled) {
                switch (type) {
                    case REWARDED: {
                        AdManager.loadRewardedVideo(sceneId, ad_place, false, 0, "");
                        break;
                    }
                    case INTERSTITIAL: {
                        AdManager.loadInterstitial(sceneId, ad_place, false, 0, "");
                        break;
                    }
                    case OPENAD: {
                        AdManager.loadOpenAd(sceneId, false, 0, "");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 显示广告
     *
     */
    public void showAd(AdType type, String sceneId, String ad_place, String ext) {
        LogTool.w("aw_method", sceneId);
        LogTool.d("AppLovinSdk--showAd :sceneId= " + sceneId + ";type=" + type + ";ad_place=" + ad_place);
        // Same as the three-argument form, with ext passed on to every loader.
        if (SdkFlags.adsEnabled) {
            AdLoader.adPlace = ad_place;
            if (SdkFlags.admobEnabled) {
                switch (type) {
                    case REWARDED: {
                        AdmobManager.loadRewardedVideo(sceneId, ad_place, false, 0, ext);
                        break;
                    }
                    case INTERSTITIAL: {
                        AdmobManager.loadInterstitial(sceneId, ad_place, false, 0, ext);
                        break;
                    }
                    case OPENAD: {
                        AdmobManager.loadOpenAd(sceneId, false, 0, ext);
                        break;
                    }
                }
            }
            if (SdkFlags.applovinEnabled) {
                switch (type) {
                    case REWARDED: {
                        AdManager.loadRewardedVideo(sceneId, ad_place, false, 0, ext);
                        break;
                    }
                    case INTERSTITIAL: {
                        AdManager.loadInterstitial(sceneId, ad_place, false, 0, ext);
                        break;
                    }
                    case OPENAD: {
                        AdManager.loadOpenAd(sceneId, false, 0, ext);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 登录平台
     *
     */
    public void loginPlatform(int loginType) {
        LogTool.w("aw_method", String.valueOf(loginType));
        // Each known type first reports a login event and then starts that platform's flow on
        // mActivity in mode 0; an unknown type does nothing. For example, 2 reports
        // app_login_google and calls GoogleSignInHelper.login with mode 0.
        switch (loginType) {
            case 1:
                LoginEventReporter.reportLogin("app_login_facebook");
                FacebookConfig.login(mActivity, 0);
                break;
            case 2:
                LoginEventReporter.reportLogin("app_login_google");
                GoogleSignInHelper.login(mActivity, 0);
                break;
            case 3:
                LoginEventReporter.reportLogin("app_login_email_first");
                EmailLoginHelper.login(mActivity, null, false);
                break;
            case 4:
                LoginEventReporter.reportLogin("app_login_vk");
                VkLoginManager.login(mActivity, 0);
                break;
            case 5:
                LoginEventReporter.reportLogin("app_login_google_play");
                GoogleLoginManager.login(0);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定平台
     *
     */
    public void bindPlatform(int bindType) {
        LogTool.w("aw_method", String.valueOf(bindType));
        // Passes the type to PlatformBinder unchanged, with no login check here.
        PlatformBinder.bind(bindType);
    }

    /**
     * 切换平台
     *
     */
    public void switchPlatform(int switchType) {
        LogTool.w("aw_method", String.valueOf(switchType));
        // Does nothing when logged out. Caller types are remapped before reaching
        // PlatformSwitcher: 1 becomes 6, 2 becomes 5, 3 becomes 7, 4 becomes 8 and 5 becomes 9.
        // Any other type is ignored.
        if (LoginStateChecker.isLoggedOut()) {
            LogTool.d("用户未登录");
            return;
        }
        switch (switchType) {
            case 1:
                LoginEventReporter.reportAccountEvent("app_switch_account_fb");
                PlatformSwitcher.switchTo(6);
                break;
            case 2:
                LoginEventReporter.reportAccountEvent("app_switch_account_google");
                PlatformSwitcher.switchTo(5);
                break;
            case 3:
                LoginEventReporter.reportAccountEvent("app_switch_account_email");
                PlatformSwitcher.switchTo(7);
                break;
            case 4:
                LoginEventReporter.reportAccountEvent("app_switch_account_vk");
                PlatformSwitcher.switchTo(8);
                break;
            case 5:
                LoginEventReporter.reportAccountEvent("app_switch_account_google_play");
                PlatformSwitcher.switchTo(9);
                break;
        }
    }

    /**
     * 已登录时切换到指定平台账号
     *
     */
    public void switchFirePlatform(int switchType) {
        LogTool.w("aw_method", String.valueOf(switchType));
        if (LoginStateChecker.isLoggedOut()) {
            LogTool.d("用户未登录");
            return;
        }
        // Unlike switchPlatform, this starts the platform's own sign-in in mode 4 instead of going
        // through PlatformSwitcher. It has no case for 5, so Google Play cannot be chosen here.
        switch (switchType) {
            case 1:
                LoginEventReporter.reportAccountEvent("app_switch_account_fb");
                FacebookConfig.login(mActivity, 4);
                break;
            case 2:
                LoginEventReporter.reportAccountEvent("app_switch_account_google");
                GoogleSignInHelper.login(mActivity, 4);
                break;
            case 3:
                LoginEventReporter.reportAccountEvent("app_switch_account_email");
                EmailLoginHelper.switchAccount(mActivity);
                break;
            case 4:
                LoginEventReporter.reportAccountEvent("app_switch_account_vk");
                VkLoginManager.login(mActivity, 4);
                break;
        }
    }

    /**
     * 解绑平台
     *
     */
    public void unbindPlatform(int unbindType) {
        LogTool.w("aw_method", String.valueOf(unbindType));
        // PlatformUnbinder receives mActivity and the type unchanged; no login check is made here.
        PlatformUnbinder.unbind(mActivity, unbindType);
    }

    /**
     * 保存进度
     *
     */
    public void saveProgress() {
        LogTool.w("aw_method");
        // Creates a new ProgressSaver for each call and runs it against mActivity.
        new ProgressSaver().save(mActivity);
    }

    /**
     * 单独保存进度
     *
     */
    public void saveProgressOnly(int saveType) {
        LogTool.w("aw_method");
        // After reporting the matching save-progress event, this starts the chosen platform's
        // sign-in in mode 3, or the email flow with its last argument true. Unlike switchPlatform,
        // there is no login check, and types outside 1 to 5 do nothing.
        switch (saveType) {
            case 1:
                LoginEventReporter.reportAccountEvent("app_save_progress_account_fb");
                FacebookConfig.login(mActivity, 3);
                break;
            case 2:
                LoginEventReporter.reportAccountEvent("app_save_progress_account_google");
                GoogleSignInHelper.login(mActivity, 3);
                break;
            case 3:
                LoginEventReporter.reportAccountEvent("app_save_progress_account_email");
                EmailLoginHelper.login(mActivity, null, true);
                break;
            case 4:
                LoginEventReporter.reportAccountEvent("app_save_progress_account_vk");
                VkLoginManager.login(mActivity, 3);
                break;
            case 5:
                LoginEventReporter.reportAccountEvent("app_save_progress_account_google_play");
                GoogleLoginManager.login(3);
                break;
        }
    }

    /**
     * 请求获取FB好友列表
     *
     */
    public void getFacebookFriends() {
        LogTool.w("aw_method");
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // The request is sent only when a token is stored; otherwise the method returns with no
        // callback. Unlike bindAccount, this request carries no sign.
        if (!Kits.Empty.check(SPUtils.getToken())) {
            params.put("token", SPUtils.getToken());
            ApiService.getInstance().getFacebookFriends(params).compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain())
                    .subscribe(new FacebookFriendsObserver(facebookFriendsCallback));
        }
    }

    /**
     * 用户邀请
     *
     */
    public void user_Invite(String extraInfo) {
        LogTool.w("aw_method");
        EventData.EventsBean bean = new EventData.EventsBean();
        bean.event = "app_user_invite";
        // Records the invite event locally first, then shows the progress dialog and posts the
        // token and extra info. The InviteObserver gets a share helper built from the same
        // extraInfo. No token check is made here.
        SPUtils.saveEventData(bean);
        InviteShareHelper inviteShareHelper = new InviteShareHelper(extraInfo);
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("extra_info", extraInfo);
        ProgressDialogUtil.getInstance().show();
        ApiService.getInstance().inviteShare(params).compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain())
                .subscribe(new InviteObserver(inviteShareHelper));
    }

    /**
     * 账号注销
     *
     */
    public void accountDelete() {
        LogTool.w("aw_method");
        if (LoginStateChecker.isLoggedOut()) {
            return;
        }
        // Returns early when logged out; otherwise AccountDeleter runs later on the main thread,
        // not before this method returns.
        MainLooper.getInstance().post(() -> {
            new AccountDeleter().delete();
        });
    }

    /**
     * 绑定账号
     *
     */
    public void bindAccount() {
        LogTool.w("aw_method");
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        String token = SPUtils.getToken();
        params.put("token", token);
        // The sign covers the base params plus the token. The map is sorted by key and joined by
        // HttpUtil.getParamStr, APP_KEY is appended, and the MD5 of that string is added as sign.
        // Any parameter added after this line would not be covered.
        String sign = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(sign + Constants.APP_KEY));
        ApiService.getInstance().accountBindInfo(params).compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain()).subscribe(new AccountBindObserver());
    }

    /**
     * 打开账户管理后台
     *
     */
    public void openAccountManage() {
        LogTool.w("aw_method");
        AccountManager.open();
    }

    /**
     * 获取渠道包类型
     *
     */
    public String getChannelType() {
        // Returns whatever Kits.Package.getAppMetaData yields for the AW_SDK_CHANNEL_TYPE key,
        // with no logging or caching.
        return Kits.Package.getAppMetaData("AW_SDK_CHANNEL_TYPE");
    }

    /**
     * 打开facebook服务中心
     *
     */
    public void openFacebookService() {
        LogTool.w("aw_method");
        FacebookConfig.openService();
    }

    /**
     * 进入游戏主页面
     *
     */
    public void enterGameMain() {
        // Only logs; no other work is done when the game main screen is entered.
        LogTool.w("aw_method");
    }

    /**
     * 设置AW监听
     *
     */
    public void setAwInitListener(AwInitListener awInitListener) {
        LogTool.w("aw_method");
        AwInSDK.awInitListener = awInitListener;
    }

    /**
     * 设置登录监听
     *
     */
    public void setLoginListener(LoginListener loginListener) {
        LogTool.w("aw_method");
        AwInSDK.loginListener = loginListener;
    }


    /**
     * 退出登录
     *
     */
    public void logout(boolean isClearInfo) {
        LogTool.w("aw_method");
        // true passes 2 to ReportManager.logout and false passes 3; the flag is not used for
        // anything else.
        if (isClearInfo) {
            ReportManager.logout(2);
        } else {
            ReportManager.logout(3);
        }

    }


    /**
     * 显示AIHelper帮助中心
     *
     */
    public void showAIHelper(String entranceId) {
        LogTool.w("aw_method");
        // AIHelp must be both not disabled and initialized, or the call only logs. This
        // one-argument form sends a null welcome message.
        if (!AIHelpState.disabled && AIHelpState.initialized) {
            AIHelpSupport.show(new ApiConfig.Builder().setEntranceId(entranceId).setWelcomeMessage(null).build());
        } else {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
        }
    }

    /**
     * 显示AIHelper帮助中心
     *
     */
    public void showAIHelper(String entranceId, String issue) {
        LogTool.w("aw_method");
        if (!AIHelpState.disabled && AIHelpState.initialized) {
            AIHelpSupport.show(new ApiConfig.Builder().setEntranceId(entranceId).setWelcomeMessage(issue).build());
        } else {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
        }

    }

    /**
     * 更新AIHelper用户信息
     *
     */
    public void updateAiHelperUserInfo(AiHelpUserData aiHelpUserData) {
        LogTool.w("aw_method");
        if (!AIHelpState.disabled && AIHelpState.initialized) {
            String account = SPUtils.getUserInfo() != null ? SPUtils.getUserInfo().account : "";
            // The user name joins serverId, roleId and nickName with hyphens, so s1, 1001 and Hero
            // give s1-1001-Hero. The user ID is the stored account, or an empty string when no
            // user info is saved.
            AIHelpSupport.updateUserInfo(new UserConfig.Builder().setUserId(account)
                    .setUserName(aiHelpUserData.serverId + "-" + aiHelpUserData.roleId + "-" + aiHelpUserData.nickName)
                    .setUserTags(aiHelpUserData.userTag)
                    .setServerId(aiHelpUserData.serverId).setCustomData(aiHelpUserData.customJson).build());
        } else {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
        }

    }
    /**
     * 请求获取未读消息
     *
     */
    public void AIHelpFetchUnreadMessageCount(AIHelpMessageCount aiHelpMessageCount) {
        LogTool.w("aw_method");
        AwInSDK.aiHelpMessageCount = aiHelpMessageCount;
        // When AIHelp is unavailable, a non-null callback receives 0 at once, so callers still get
        // a count. Otherwise AIHelp answers through an AIHelpMessageCallback that wraps the same
        // callback.
        if (!AIHelpState.disabled && AIHelpState.initialized) {
            AIHelpSupport.fetchUnreadMessageCount(new AIHelpMessageCallback(aiHelpMessageCount));
        } else {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            if (aiHelpMessageCount != null) {
                aiHelpMessageCount.onMessageCountArrived(0);
            }
        }

    }
    /**
     * 购买接口
     *
     */
    public  void  pay(PayData payData){
        LogTool.w("aw_method");
        // Throttled: when ClickUtils.isFastClick(1000) reports a repeat, the call is dropped with
        // no listener call. Everything after this check runs later on the main thread.
        if (ClickUtils.isFastClick(1000)) {
            LogTool.w("支付防爆点击");
            return;
        }
        MainLooper.getInstance().post(() -> {
            // An empty pay-type list shows a toast and stops, and this is checked before login. A
            // logged-out user with a non-empty list gets no toast and no callback.
            if (Kits.Empty.check(Constants.PAY_TYPE_LIST)) {
                LoginToastHelper.show(ResourceUtil.getString("aw_pay_list_empty"));
            } else if (!LoginStateChecker.isLoggedOut()) {
                List<String> payTypes = Constants.PAY_TYPE_LIST;
                if (!Kits.Empty.check(payTypes)) {
                    // The app_pay_start event is saved locally before the order request, so it is
                    // recorded even if the request then fails.
                    EventData.EventsBean bean = new EventData.EventsBean();
                    bean.event = "app_pay_start";
                    Map properties = bean.properties;
                    properties.put("goods_name", payData.product_name);
                    properties.put("goods", payData.product_id);
                    properties.put("amount", payData.amount_usd);
                    properties.put("country", Locale.getDefault().getCountry());
                    properties.put("ver", Kits.Package.getVersionName() + "&2.1.4");
                    SPUtils.saveEventData(bean);
                    // Only the first configured pay type is used. channel is added only for
                    // PAY_GOOGLE, and the same payType is handed to PayResultObserver.
                    String payType = payTypes.get(0);
                    ProgressDialogUtil.getInstance().show();
                    HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
                    if (payType.equals("PAY_GOOGLE")) {
                        params.put("channel", GoogleChannelId.value);
                    }
                    params.put("token", SPUtils.getToken());
                    params.put("amount", String.valueOf(payData.amount));
                    params.put("amount_unit", String.valueOf(payData.amount_unit));
                    params.put("ext", payData.ext);
                    params.put("item_id", payData.product_id);
                    // A non-empty base plan turns item_id into the product and plan joined by a
                    // bar, so gem_pack with plan monthly sends gem_pack|monthly. Otherwise the
                    // plain product_id set above stays.
                    if (!payData.basePlanId.equals("")) {
                        params.put("item_id", payData.product_id + "|" + payData.basePlanId);
                    }
                    params.put("order_type", payData.orderType);
                    params.put("item_name", payData.product_name);
                    params.put("notify_url", payData.notify_url);
                    params.put("out_trade_no", payData.orderNum);
                    params.put("site_uid", payData.site_uid);
                    params.put("channel_id", Constants.CHANNEL_ID);
                    params.put("amount_usd", payData.amount_usd);
                    params.put("package_name", DeviceUtil.getPackageName());
                    params.put("oaid", Constants.OAID);
                    // Every field put above is covered by the sign, so it must be computed after
                    // the last put. Any new parameter has to be added before this line.
                    String sign = HttpUtil.getParamStr(Kits.sortMapByKey(params));
                    params.put("sign", MD5Util.md5Encode(sign + Constants.APP_KEY));
                    ApiService.getInstance().getPayResult(params).compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain())
                            .subscribe(new PayResultObserver(payData, payType));
                }
            }
        });

    }
    /**
     * 设置支付回调监听
     *
     */
    public void setPayListener(PayListener payListener) {
        LogTool.w("aw_method");
        AwInSDK.payListener = payListener;
    }
    /**
     * 设置刷新token失败回调
     *
     */
    public void setRefreshTokenFailListener(RefreshTokenFailListener refreshTokenFailListener) {
        LogTool.w("aw_method");
        AwInSDK.refreshTokenFailListener = refreshTokenFailListener;

    }
    /**
     * 设置应用评分回调
     *
     */
    public void setReviewListener(ReviewListener reviewListener) {
        AwInSDK.reviewListener = reviewListener;

    }
    /**
     * 初始化应用评分
     *
     */
    public void reviewInit() {
        LogTool.w("aw_method");
        // Does nothing when logged out; otherwise ReviewManager.init is posted to the main thread.
        if (LoginStateChecker.isLoggedOut()) {

            return;
        }
        MainLooper.getInstance().post(ReviewManager::init);


    }

    /**
     * 调起应用评分
     *
     */
    public void reviewStart(Activity activity) {
        LogTool.w("aw_method");
        // Uses the same login gate as reviewInit. The start call is posted to the main thread and
        // runs after this method returns.
        if (LoginStateChecker.isLoggedOut()) {
            return;
        }
        MainLooper.getInstance().post(ReviewManager::start);

    }

    /**
     * @hide
     * 支付完成监听
     */

    public void setPayFinishListener(PayFinishListener payFinishListener) {
        LogTool.w("aw_method");
        mPayFinishListener = payFinishListener;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 审核服
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置审核服回调
     *
     */
    public void getExtraGameConfig(AuditVersionListner listener) {
        LogTool.w("aw_method");
        // Only stores the listener in auditVersionListner; no request is made here.
        AwInSDK.auditVersionListner = listener;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 广告测试工具入口
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 进入广告测试工具
     *
     */
    public void adDebugger(Activity activity) {
        LogTool.w("aw_method");
        // Each enabled network's debugger opens even when its SDK is reported uninitialised,
        // because those checks only log. For AdMob, the device list built from Constants.ADID
        // becomes the test devices in a request configuration set globally through MobileAds
        // before the inspector opens.
        if (SdkFlags.admobEnabled) {
            if (!AdmobManager.initialized) {
                LogTool.d("调用失败，admob未初始化，或未导入admob依赖库");
            }
            List<String> testDeviceIds = Arrays.asList(Constants.ADID);
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
            MobileAds.openAdInspector(activity, new AdmobInspectorListener());
        }
        if (SdkFlags.applovinEnabled) {
            LogTool.d("AppLovinSdk--adDebugger");
            if (!AdManager.sdkInitialized) {
                LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
            }
            AppLovinSdk.getInstance(activity).showMediationDebugger();
        }
    }


    public void shareFacebookUrl(String shareUrl) {
        LogTool.w("aw_method");
        if (FacebookConfig.enabled) {
            // Share state is set up lazily on the first share. Under the FacebookShareManager
            // class lock, the flag, a new CallbackManager and the SDK init happen once, so
            // concurrent first calls do not create two managers.
            synchronized (FacebookShareManager.class) {
                if (!FacebookShareManager.initialized) {
                    FacebookShareManager.initialized = true;
                    FacebookShareManager.callbackManager = CallbackManager.Factory.create();
                    FacebookSdk.sdkInitialize(mActivity);
                }
            }
            if (FacebookShareManager.initialized) {
                if (Kits.Empty.check(shareUrl)) {
                    LogTool.d("分享url为空");
                } else {
                    // Share mode 1 sends the link; an empty URL only logs.
                    FacebookShareManager.share(1, shareUrl, null);
                }
            }

        }
    }

    public void shareFacebookImage(final Bitmap bitmap) {
        LogTool.w("aw_method");
        if (FacebookConfig.enabled) {
            // Requires the Facebook app package to be installed; otherwise a toast appears and
            // nothing else runs. If it is installed, the same one-time setup as shareFacebookUrl
            // runs and the bitmap is shared in mode 2.
            if (!Kits.Package.isApplicationInstall(mActivity, "com.facebook.katana")) {
                ToastUtil.toast("Facebook not installed");
            } else {
                synchronized (FacebookShareManager.class) {
                    if (!FacebookShareManager.initialized) {
                        FacebookShareManager.initialized = true;
                        FacebookShareManager.callbackManager = CallbackManager.Factory.create();
                        FacebookSdk.sdkInitialize(mActivity);
                    }
                }
                if (FacebookShareManager.initialized) {
                    if (Kits.Empty.check(bitmap)) {
                        LogTool.d("分享bitmap is null");
                    } else {
                        FacebookShareManager.share(2, null, bitmap);
                    }
                }
            }
        }
    }

    public void shareFacebookImageUrl(String shareUrl) {
        LogTool.w("aw_method");
        // Same one-time setup as shareFacebookUrl, then share mode 3 with the image URL; an empty
        // URL only logs.
        if (FacebookConfig.enabled) {
            synchronized (FacebookShareManager.class) {
                if (!FacebookShareManager.initialized) {
                    FacebookShareManager.initialized = true;
                    FacebookShareManager.callbackManager = CallbackManager.Factory.create();
                    FacebookSdk.sdkInitialize(mActivity);
                }
            }
            if (FacebookShareManager.initialized) {
                if (Kits.Empty.check(shareUrl)) {
                    LogTool.d("分享url为空");
                } else {
                    FacebookShareManager.share(3, shareUrl, null);
                }
            }

        }
    }

    /**
     * 请求查询某个订单的付款结果
     *
     */
    public void queryGameIndent(String outTradeNo, GameIndentListener gameIndentListener) {
        LogTool.w("aw_method");
        // When not logged in, the listener gets 0 at once and no request is made. Otherwise the
        // request is signed over the base params, out_trade_no and the current time in
        // milliseconds, without a token, and the reply goes through GameIndentCallbackWrapper.
        if (!LoginStateChecker.loggedIn) {
            gameIndentListener.onResult(0);
            return;
        }
        GameIndentCallbackWrapper gameIndentListenerWrapper = new GameIndentCallbackWrapper(gameIndentListener);
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("out_trade_no", outTradeNo);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        String sign = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(sign + Constants.APP_KEY));
        ApiService.getInstance().queryGameIndent(params)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(gameIndentListenerWrapper);
    }
    public void querySubsIndent(SubsIndentListener listenerSubs) {
        LogTool.w("aw_method");
        // When not logged in, the listener's onFail runs at once. Otherwise a request signed over
        // the base params and token is sent, and its reply goes through SubsIndentCallbackWrapper.
        if (!LoginStateChecker.loggedIn) {
            listenerSubs.onFail("未登录");
            return;
        }
        SubsIndentCallbackWrapper subsIndentListenerWrapper = new SubsIndentCallbackWrapper(listenerSubs);
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        String sign = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(sign + Constants.APP_KEY));
        ApiService.getInstance().queryGameSubsIndent(params)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(subsIndentListenerWrapper);
    }

    /**
     * 查询商品的价格
     *
     */
    public void queryLocalPriceInapp(List<String> list, InquireLisener inquireLisener) {
        LogTool.w("aw_method");
        // GoogleBillingQuery.querying lets only one price query run at a time. This method only
        // sets the flag, so a call made while it is still true is dropped without any listener
        // call. The listener slot is shared by all three price queries.
        if (!GoogleBillingQuery.querying) {
            GoogleBillingQuery.querying = true;
            GoogleBillingQuery.listener = inquireLisener;
            // Each SKU becomes one in-app product in a single batch request, which is answered
            // through ProductDetailsCallback.
            if (list != null && list.size() > 0) {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (String sku : list) {
                    productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(sku)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                }
                QueryProductDetailsParams params =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                GoogleBillingQuery.billingClient.queryProductDetailsAsync(params, new ProductDetailsCallback());
            } else {
                //查询数据为空则返回空
                GoogleBillingQuery.inappJson = "[]";
                // This in-app query reports with 1, while both subscription queries report their
                // empty result with 2.
                GoogleBillingQuery.notifyResult(1, "[]");
            }
        }
    }



    public void queryLocalPriceSubs(List<String> list, InquireLisener inquireLisener) {
        LogTool.w("aw_method");
        // Uses the same gate and shared listener as queryLocalPriceInapp, but every SKU is queried
        // as a subscription and the reply goes to SubsProductDetailsCallback.
        if (!GoogleBillingQuery.querying) {
            GoogleBillingQuery.querying = true;
            GoogleBillingQuery.listener = inquireLisener;
            if (list != null && list.size() > 0) {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (String sku : list) {
                    productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(sku)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build());
                }
                QueryProductDetailsParams params =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                GoogleBillingQuery.billingClient.queryProductDetailsAsync(params, new SubsProductDetailsCallback());

            } else {
                //查询数据为空则返回空
                GoogleBillingQuery.subsJson = "[]";
                GoogleBillingQuery.notifyResult(2, "[]");
            }
        }
    }
    public void queryLocalPriceSubsGroup(String subsGroupString, InquireLisener inquireLisener) {
        LogTool.w("aw_method");
        if (!GoogleBillingQuery.querying) {
            GoogleBillingQuery.querying = true;
            GoogleBillingQuery.listener = inquireLisener;
            // Queries a single product ID as a subscription and answers through
            // SubsGroupDetailsCallback. Only null counts as empty here, so an empty string is
            // still sent to Billing. The empty case reuses subsJson and result kind 2.
            if (subsGroupString != null ) {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

                    productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(subsGroupString)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build());

                QueryProductDetailsParams params =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                GoogleBillingQuery.billingClient.queryProductDetailsAsync(params, new SubsGroupDetailsCallback());

            } else {
                //查询数据为空则返回空
                GoogleBillingQuery.subsJson = "[]";
                GoogleBillingQuery.notifyResult(2, "[]");
            }
        }
    }


    /**
     * 执行上报数据
     *
     */
    public void exchangeGameProp(String op, String orderNo, ExchangeGamePropCallback callback) {
        LogTool.w("aw_method");
        // The callback is stored before the token check, so it is replaced even when the call
        // stops for a missing token. op and orderNo travel as data and ext in one ReportBodyBean
        // of type 10090, and here the type is serialized inside the payload as well.
        exchangeGamePropCallback = callback;
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginStateChecker.onNotLoggedIn();
            return;
        }
        ReportBodyBean body = new ReportBodyBean();
        body.data = op;
        body.ext = orderNo;
        body.type = 10090;
        final String data = FastJsonUtils.toJson(body);
        ReportManager.dispatchReport(body.type, data);
    }

    /**
     * 执行上报数据
     *
     */
    public void exchangeGameProp(String op, ExchangeGamePropCallback callback) {
        LogTool.w("aw_method");
        // Same as the three-argument form, with ext set to an empty string.
        exchangeGamePropCallback = callback;
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginStateChecker.onNotLoggedIn();
            return;
        }
        ReportBodyBean body = new ReportBodyBean();
        body.data = op;
        body.ext = "";
        body.type = 10090;
        final String data = FastJsonUtils.toJson(body);
        ReportManager.dispatchReport(body.type, data);
    }

    /**
     * 执行服务端命令
     *
     */
    public void exeCmd(String op, String ext, ExeCmdListener exeCmdListener) {
        LogTool.w("aw_method");
        // There is no login check: the stored token is read and sent whatever it holds. ext is
        // wrapped in an ExeCmdBodyBean and posted as a JSON request body, while token and cmd go
        // in the signed query parameters; the body is not part of the sign.
        ExeCmdBodyBean body = new ExeCmdBodyBean();
        body.body = ext;
        final String data = FastJsonUtils.toJson(body);
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("cmd", op);
        String sign = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(sign + Constants.APP_KEY));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        ApiService.getInstance().exeCmd(requestBody, params)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new ExeCmdObserver(exeCmdListener, op));
    }

    /**
     * 发起登录
     *
     */
    public void startLogin() {
        LogTool.w("aw_method");
        // Delegates to the static AwInSDKImpl.startLogin.
        AwInSDKImpl.startLogin();
    }

    /**
     * 切换账号
     *
     */
    public void switchAccount() {
        LogTool.w("aw_method");
        // Delegates to AwInSDKImpl.switchAccount; unlike switchPlatform, it takes no platform
        // type.
        AwInSDKImpl.switchAccount();
    }


    /**
     * 发送邮箱验证码
     *
     */
    public void sendEmailVerifyCode(String email) {
        LogTool.w("aw_method");
        // A null or empty address shows a toast and sends nothing. Otherwise ReportManager sends
        // the code request with an EmailCodeRequestCallback, and emailVerifyCodeCallback is not
        // touched here.
        if (Kits.Empty.check(email)) {
            ToastUtil.toast("The email is Empty");
        } else {
            ReportManager.sendEmailVerifyCode(email, new EmailCodeRequestCallback());
        }

    }
}
