/*
 * Connects a game client, reached through UnityBridge with integer callback ids, to the AwInSDK
 * singleton for login, payment, ads, sharing, event reports and channel queries. After initialize
 * registers the plugin with LifecycleNotifyManager, the activity lifecycle overrides forward each
 * event to the SDK, and onCreate stores the Activity that later SDK calls need. Setter methods
 * keep callback ids in fields, where -1 means no receiver. onInitSdk registers SDK listeners that
 * read those fields when events arrive and send short string codes back. pay, adPeport and
 * gameReport turn JSON strings from the client into SDK request objects.
 */
package com.norrono.unitysdk.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrono.unitysdk.UnityBridge;
import com.norrono.unitysdk.base.IPlugin;
import com.norrono.unitysdk.base.LifecycleNotifyManager;
import com.norrono.unitysdk.base.LifecycleObserverAdapter;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayExtData;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.ChannelInfoCallback;
import com.zalnovio.sdk.callback.ExchangeGamePropCallback;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.HashMap;

public class AwInSdkPlugin extends LifecycleObserverAdapter implements IPlugin {

    private Activity activity;

    /**
     * Receives the login success JSON through sendLoginMessage; replaced on every startLogin or
     * fastLogin, so only the most recent id gets the result.
     */
    private int loginCallback = -1;

    private int logoutCallback = -1;

    /**
     * Read only by sendAuthMessage, which drops the message while this is -1.
     */
    private int authCallback = -1;

    private int showAuthCallback = -1;

    private int showIndulgeHintCallback = -1;

    /**
     * Shared by the success, fail and cancel paths of the pay listener, which tell outcomes apart
     * only by the string they send.
     */
    private int payCallback = -1;

    public int appQuitBack = -1;

    /**
     * Message code that mHandler matches to run onInitSdk; any other code is ignored.
     */
    private static final int SDK_INIT = 6;

    /**
     * Static so that the static sendInitMessage, called from the privacy listener, can reach it;
     * set by initSdk before any init work starts.
     */
    private static int initCallback = -1;

    /**
     * Becomes true once onInitSdk has called initSDK, which is before the privacy agreement sends
     * the init message.
     */
    public static boolean isInitSdk = false;

    // 广告初始化是否成功
    private boolean AD_InitSuccessed = false;

    /**
     * Overwritten by each loadAd call, so rewarded load results reach only the latest caller;
     * receives "1" on load, "0" on load failure, "-2" when ads are not initialised.
     */
    private int loadAdCallBack = -1;

    /**
     * Overwritten by each showAd call; receives "0" when playback starts, "2" when the reward is
     * verified, "1" when the ad closes and "-2" when ads are not initialised.
     */
    private int showAdCallBack = -1;

    /**
     * Written by exchangeGameProp before each request and read when the SDK answers, so
     * overlapping requests all report to the last id.
     */
    private  int exchangeGameCodeCallBack = -1;

    /**
     * Receives "1" or "0" from the ad init listener.
     */
    private int initAdSdkCallBack = -1;

    private int loginFailCallBack = -1;

    /**
     * Receives share outcomes as "0" for success, "1" for cancel and "2" for error.
     */
    private int userInviteCallBack = -1;

    private int bindCallBack = -1;

    /**
     * Receives a JSON string holding the channel result code and message when the channel query
     * succeeds.
     */
    private int channelInfoSuc = -1;

    /**
     * Receives the same code and message JSON as channelInfoSuc, but on failure.
     */
    private int channelInfoFail = -1;

    /**
     * Account from the last successful login, passed as site_uid in pay; null until a login
     * succeeds.
     */
    private String account;

    private String sceneId;
    private String placeId;
    private String level;

    HashMap map;

    // 系统权限
    private String[] permissions = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.REQUEST_INSTALL_PACKAGES", "android.permission.GET_TASKS","android.permission.ACCESS_FINE_LOCATION"};

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the plugin, so onInitSdk runs on that thread rather than on the worker started by initSdk.
     */
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == SDK_INIT)
            {
                onInitSdk();
            }
        }
    };

    @Override
    public void initialize() {
        // Adds the plugin as an observer of LifecycleNotifyManager, which is where the activity
        // callbacks below come from.
        LifecycleNotifyManager.getInstance().addObserver(this);
    }

    @Override
    public void setId(String id) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d("norrono----", "onCreate activety");

        // The stored activity is used later by onInitSdk, loadAd and showAd, so onCreate must run
        // before any of them.
        this.activity = activity;
        AwInSDK.getInstance().onCreate(activity);
    }

    /**
     * Like the other lifecycle overrides, this passes the event straight to the SDK singleton with
     * no local state.
     */
    @Override
    public void onStart(Activity activity) {
        AwInSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        AwInSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AwInSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AwInSDK.getInstance().onPause(activity);
    }


    @Override
    public void onStop(Activity activity) {
        AwInSDK.getInstance().onStop(activity);
    }


    @Override
    public void onDestroy(Activity activity) {
        AwInSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean focus) {
        // The SDK calls for focus, new intent and activity result take no activity, so the
        // activity argument is dropped here.
        AwInSDK.getInstance().onWindowFocusChanged(focus);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        AwInSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AwInSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    public Activity getCurActivity() {
        return activity;
    }


    /**
     * 初始化Sdk
     *
     * @param _initCallback
     */
    public void initSdk(int _initCallback)
    {
        // Stored before the worker starts, so the id is in place when the privacy listener later
        // calls sendInitMessage.
        initCallback = _initCallback;
        Log.d(" norroNo--","initSdk " );
        // The worker only posts SDK_INIT; the actual setup runs in handleMessage on the handler's
        // looper thread, after the current call returns.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SDK_INIT;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();

    }

    /**
     * 登录
     *
     * @param _loginCallback 登录结果回调
     */
    public void startLogin(int _loginCallback) {
        Log.d("norroNo----", "startLogin");
        // Set before startLogin so that a login result arriving from the SDK finds the id.
        loginCallback = _loginCallback;
        AwInSDK.getInstance().startLogin();
    }


    /**
     * 快速登录，仅保存登录结果回调
     *
     * @param _loginCallback 登录结果回调
     */
    public void fastLogin(int _loginCallback) {
        // No SDK call is made; the id only takes effect when the login listener later fires.
        loginCallback = _loginCallback;
    }

    /**
     * 进入游戏主界面
     */
    public void enterGameMain() {
        Log.d("norroNo----", "enterGameMain");
        AwInSDK.getInstance().enterGameMain();

    }

    /**
     * 切换账号，仅记录日志
     */
    public void switchAccount() {
        Log.d("norroNo----", "showSwitchAccountDialog");

    }

    /**
     * 游客绑定账号，仅记录日志
     */
    public void bindAccount() {
        Log.d("norroNo----", "bindAccount");
    }



    /**
     * 用户协议对话框，仅记录日志
     */
    public void showAgreementDialogPop(String packName) {
        Log.d("norroNo----", "showAgreementDialogPop");

    }


    /**
     * 注销，仅记录日志
     */
    public void logout() {
        Log.d("norroNo----", "logout");
    }

    /**
     * 账号注销
     */
    public void accountDelete() {
        Log.d("norroNo----", "accountDelete");
        AwInSDK.getInstance().accountDelete();
    }

    /**
     * 设置注销 回调
     *
     * @param _logoutCallback
     */
    public void setLogoutCallback(int _logoutCallback) {
        Log.d("norroNo----", "setLogoutCallback");
        logoutCallback = _logoutCallback;
    }

    /**
     * 实名认证
     *
     * @param _authCallback 实名认证回调
     */
    public void setAuthCallback(int _authCallback) {
        Log.d("norroNo----", "setAuthCallback");
        authCallback = _authCallback;
    }

    /**
     * 是否显示实名认证以及显示未成年人提示
     *
     * @param _authCallback 实名认证回调
     */
    public void setShowAuthCallback(int _authCallback) {
        Log.d("norroNo----", "setShowAuthCallback");
        showAuthCallback = _authCallback;
    }


    /**
     * 设置防沉迷
     *
     * @param _authCallback 防沉迷回调
     */
    public void setIndulgeHintCallback(int _authCallback) {
        Log.d("norroNo----", "setIndulgeHintCallback");
        showIndulgeHintCallback = _authCallback;
    }

    /**
     * 设置支付回调接口
     *
     * @param payCallBack
     */
    public void setPayCallback(int payCallBack) {
        payCallback = payCallBack;
    }

    /**
     * 设置广告sdk初始化监听回调接口
     *
     * @param _initAdSdkCallback
     */
    public void setInitAdSdkCallBack(int _initAdSdkCallback) {
        initAdSdkCallBack = _initAdSdkCallback;
    }

    /**
     * 登录失败的回调
     *
     * @param _loginFailCallback
     */
    public void setLoginFailCallBack(int _loginFailCallback)
    {
        loginFailCallBack = _loginFailCallback;
    }

    /**
    * 分享邀请的回调
    *
    */
    public void  setInviteCallBack(int _userInviteCallBack)
    {
        userInviteCallBack = _userInviteCallBack;
    }

    /**
     * 邀请绑定的回调
     *
     */
    public void  setBindCallBack(int _bindCallBack)
    {
        bindCallBack = _bindCallBack;
    }

    /**
     * 渠道消息
     * @param _channelInfoSuc
     */
    public void setChannelInfoSucBack(int _channelInfoSuc)
    {
        channelInfoSuc = _channelInfoSuc;
    }

    /**
     * 渠道消息
     * @param _channelInfoFail
     */
    public void setChannelInfoFailBack(int _channelInfoFail)
    {
        channelInfoFail = _channelInfoFail;
    }

    /**
     * 支付下单
     *
     * @param dataJson
     */
    public void pay(String dataJson) {
        // Builds a PayData from the client's JSON; missing keys leave null in the matching fields.
        PayData payData = new PayData();

        JSONObject jsonData = JSON.parseObject(dataJson);

        String orderNum = jsonData.getString("orderNum");
        Double price = jsonData.getDouble("price");
        String product_name = jsonData.getString("name");
        String product_id = jsonData.getString("goodsId");
        // When priceId is present it replaces goodsId as the product id, for example goodsId "g1"
        // with priceId "p9" sends product_id "p9".
        String priceId = jsonData.getString("priceId");
        if(priceId != null)
        {
            product_id = priceId;
        }

        String notify_url = jsonData.getString("notifyUrl");
        String server_id = jsonData.getString("serverId");
        String role_id = jsonData.getString("roleId");
        jsonData.getString("otherExt");
        String payType = jsonData.getString("payType");

        // The same price is sent as both amount and amount_usd, always with unit "USD"; a missing
        // price leaves both null.
        payData.amount = price;
        payData.amount_usd = price;
        payData.product_name = product_name;
        payData.product_id = product_id;
        payData.amount_unit = "USD";
        payData.notify_url = notify_url;
        payData.orderNum = orderNum;
        // Comes from the login listener; stays null if pay is called before any successful login.
        payData.site_uid = account; // 登录成功返回的account

        PayExtData payExtData = new PayExtData();
        payExtData.server_id = server_id;
        payExtData.role_id = role_id;
        Log.d("norroNo payType----", String.valueOf(payType));
        // Only payType "1" gives a subscription order; any other value, including a missing one,
        // gives an in-app order.
        if("1".equals(payType))
        {
            Log.d("norroNo orderType----", "SUBS");
            payData.orderType = "subs";

        }else
        {
            Log.d("norroNo orderType----", "INAPP");
            payData.orderType = "inapp";
        }

        // Server and role ids travel to the SDK as a JSON string in ext rather than as separate
        // PayData fields.
        payData.ext = FastJsonUtils.toJson(payExtData);

        Log.d("norroNo pay----", "goodsId:"+product_id);
        Log.d("norroNo pay----", "price:"+price);

        AwInSDK.getInstance().pay(payData);

    }

    /**
     * 发送登录结果消息给客户端
     *
     * @param message 发送给客户端的消息
     */
    public void sendLoginMessage(String message) {

        // With no registered id the message is dropped rather than queued.
        if (loginCallback != -1) {
            UnityBridge.getInstance().sendMessage(loginCallback, message);
        }
    }

    /**
     * 发送注销消息给客户端
     *
     * @param message 发送给客户端的消息
     */
    public void sendLogoutMessage(String message) {

        if (logoutCallback != -1) {
            UnityBridge.getInstance().sendMessage(logoutCallback, message);
        }
    }

    /**
     * 发送实名认证消息给客户端
     *
     * @param msg 发送给客户端的消息
     */
    public void sendAuthMessage(String msg) {

        if (authCallback != -1) {
            UnityBridge.getInstance().sendMessage(authCallback, msg);
        }
    }

    /**
     * 发送显示实名认证消息给客户端
     *
     * @param isAdult 是否成人
     * @param isHint  是否提示
     */
    public void sendShowAuthMessage(boolean isAdult, boolean isHint) {
        // Encodes both flags as "adult|hint", for example isAdult true and isHint false gives
        // "true|false".
        String msg = "false";
        if (isAdult) {
            msg = "true";
        }

        if (isHint) {
            msg = msg + "|true";
        } else {
            msg = msg + "|false";
        }

        if (showAuthCallback != -1) {
            UnityBridge.getInstance().sendMessage(showAuthCallback, msg);
        }
    }

    /**
     * 发送防沉迷消息给客户端
     */
    public void sendShowIndulgeHintMessage() {
        // The client receives the same fixed text on every call; the event itself is the signal.
        String msg = "msg";

        if (showIndulgeHintCallback != -1) {
            UnityBridge.getInstance().sendMessage(showIndulgeHintCallback, msg);
        }
    }


    /**
     * 获取社区vip信息，仅记录日志
     *
     * @param hashCode
     */
    public void getCommunityVipInfo(int hashCode) {

        Log.d("norroNo----", "getCommunityVipInfo hashCode=" + hashCode);
    }

    public void applyAuthName(int loginType, String mPlayerId, String token) {

    }

    public void indentCheck(int loginType, String orderId) {
    }

    public void bingWeChat(int loginType) {
    }


    /**
     * 显示认证信息输入对话框，空实现
     *
     * @param loginType
     */
    public void showAuthNameDialog(int loginType) {
    }

    public void showWebViewDialog(String urlString) {

    }


    public void onInitSdk()
    {
        Log.d("norroNo----", "initSdk");
        Log.d("norroNo----", "initSdk222");
        // All listeners are registered before initSDK is called, so events raised during SDK init
        // already find a handler.
        AwInSDK.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean data) {
                Log.d("norroNo--sdk LoginSuc =", FastJsonUtils.toJson(data));
                // Account is saved before the client is told, so a pay call made in response to
                // the login message already has site_uid.
                account = data.account;

                sendLoginMessage(FastJsonUtils.toJson(data));
            }

            @Override
            public void onLogout(int type) {
                Log.d("norroNo--sdk logoutType", String.valueOf(type));

                sendLogoutMessage(String.valueOf(type));
            }

            @Override
            public void onBindResult(LoginResultBean.DataBean data) {
                Log.d("awGamesdk onBindResult=", FastJsonUtils.toJson(data));
                if(bindCallBack != -1)
                {
                    // Any bind result sends "1"; the bound data is only logged.
                    UnityBridge.getInstance().sendMessage(bindCallBack, "1");
                }
            }

            @Override
            public void onLoginFail(final String message) {
                Log.d("onLoginFail msg=", message);
                if(loginFailCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(loginFailCallBack, message);
                }
            }
        });

        AwInSDK.getInstance().setPayListener(new PayListener() {
            @Override
            public void onPaySuccess(String order, String products_id, String body) {
                Log.d("norroNo----", "onPaySuccessBack errMsg=" + order + "~" + products_id + "~" + body);

                // Success sends "1"; cancel and a failure with a null error both send "0", so the
                // client cannot tell those two apart.
                if (payCallback != -1) {
                    UnityBridge.getInstance().sendMessage(payCallback, "1");
                }

            }

            @Override
            public void onPayFail(String order, String products_id, String body, String errMsg) {

                // The failure is logged only when a callback is registered; otherwise it is
                // dropped silently.
                if (payCallback != -1) {
                    Log.d("norroNo----", "onPayFailBack errMsg=" + errMsg);
                    if(errMsg == null)
                    {
                        errMsg = "0";
                    }
                    UnityBridge.getInstance().sendMessage(payCallback, errMsg);
                }
            }

            @Override
            public void onPayCancel(String order) {
                if (payCallback != -1) {

                    UnityBridge.getInstance().sendMessage(payCallback, "0");
                }
            }
        });

        AwInSDK.getInstance().setAdInitListener(new AdInitListener() {
            @Override
            public void initAdSuccess() {
                Log.d("AwAd--","initSuccess");

                // 广告sdk初始化成功
                AD_InitSuccessed = true;

                // Reports ad init success as "1" and failure as "0".
                if(initAdSdkCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(initAdSdkCallBack, "1");
                }
            }

            @Override
            public void initAdFailed(String err) {
                Log.d("AwAd--initFailed err:",err);

                // 广告sdk初始化失败
                AD_InitSuccessed = false;

                if(initAdSdkCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(initAdSdkCallBack, "0");
                }

            }

        });

        AwInSDK.getInstance().setRewardedAdListener(new RewardedAdListener() {
            @Override
            public void onRewardedLoaded() {
                Log.d("AD", "Ad Load Success");
                // Load events from the rewarded listener are routed to the id set by the latest
                // loadAd, whatever ad type that call requested.
                if(loadAdCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(loadAdCallBack, "1");
                }

            }

            @Override
            public void onRewardedLoadFailed(String err) {
                Log.d("AD", "Ad Load Fail:" + err);
                if(loadAdCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(loadAdCallBack, "0");
                }
            }


            @Override
            public void onRewardedStart() {
                Log.d("AD", "onVideoStart");
                if(showAdCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(showAdCallBack, "0");
                }
            }

            // Click, completion and display-failure events are only logged and reach no client
            // callback.
            @Override
            public void onRewardedClicked() {
                Log.d("AD", "onAdClick");
            }

            /**
             * 广告视频关闭
             */
            @Override
            public void onRewardedClosed() {
                Log.d("AD", "onVideoClosed");
                if(showAdCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(showAdCallBack, "1");
                }

            }

            @Override
            public void onRewardedCompleted() {
                Log.d("AD", "onVideoCompleted");
            }

            /**
             * 发放奖励
             */
            @Override
            public void onRewardedVerify() {
                // Reward verification sends "2", distinct from start "0" and close "1", so the
                // client can grant the reward only here.
                Log.d("AD", "onRewardVerify");
                if(showAdCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(showAdCallBack, "2");
                }
            }


            @Override
            public void onRewardedDisplayFailed(String err) {
                Log.d("AD", "onRewardedDisplayFailed err:" + err);
            }
        });

        AwInSDK.getInstance().setAwPrivacyListener(new AwPrivacyListener() {
            @Override
            public void onAgree(){
                Log.d("norroNo----", "onAgree Privacy");
                // Privacy agreement is what reports "1" to the initSdk caller; a rejection sends
                // nothing, so that caller hears nothing.
                sendInitMessage("1");
            }

            @Override
            public void onReject() {

            }
        });

        AwInSDK.getInstance().setFacebookShareCallback(new FacebookShareCallback() {
            @Override
            public void onFacebookShareSuccess()
            {
                Log.d("norroNo----", "onFacebookShareSuccess");
                // Share outcomes go to the id set by setInviteCallBack: "0" success, "1" cancel,
                // "2" error; the error text is only used in the if check's branch log.
                if(userInviteCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(userInviteCallBack, "0");
                }

            }

            @Override
            public void onFacebookShareCancel()
            {
                Log.d("norroNo----", "onFacebookShareCancel");
                if(userInviteCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(userInviteCallBack, "1");
                }

            }

            @Override
            public void onFacebookShareError(String err)
            {
                Log.d("norroNo----", "onFacebookShareError");
               if(userInviteCallBack != -1)
                {
                    UnityBridge.getInstance().sendMessage(userInviteCallBack, "2");
                }
            }
        });

        AwInSDK.getInstance().setChannelInfoCallback(new ChannelInfoCallback() {
            @Override
            public void onSuccess(int i, String message) {
                Log.d("setChannelInfo success","code:"+i+";json:"+message);
                if(channelInfoSuc != -1)
                {
                    // Wraps the SDK's code and message into one JSON object, for example code 0
                    // and message "ok" give an object with "code" 0 and "data" "ok".
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", i);
                    resultJson.put("data", message);

                    String result = resultJson.toString();

                    UnityBridge.getInstance().sendMessage(channelInfoSuc, result);
                }
            }

            @Override
            public void onFailed(int i, String message) {
                Log.d("setChannelInfo onFailed","code:"+i+";msg:"+message);
                if(channelInfoFail != -1)
                {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", i);
                    resultJson.put("data", message);

                    String result = resultJson.toString();
                    UnityBridge.getInstance().sendMessage(channelInfoFail, result);
                }
            }
        });

        // Uses the activity saved in onCreate; if onCreate has not run yet this passes null.
        AwInSDK.getInstance().initSDK(activity);

        isInitSdk = true;
    }

    public static void sendInitMessage(String message) {

        Log.d("initCallback----", message);
        // Static because the privacy listener calls it; nothing is sent while initSdk has not set
        // an id.
        if (initCallback != -1) {
            UnityBridge.getInstance().sendMessage(initCallback, message);
        }
    }


    public void loadAd(final int type, final String sceneId, final int timeOut, final int loadAdCallBack) {
        Log.d("norroNo-AD ", "loadAd");
        // The id is stored even when the ad SDK is not ready, so the "-2" below and any later load
        // event both use it.
        this.loadAdCallBack = loadAdCallBack;

        // Until the ad init listener has reported success, the call answers "-2" at once and no
        // load request is made.
        if(!AD_InitSuccessed)
        {
            Log.d("norroNo-AD ", "广告SDK初始化失败！");
            if(this.loadAdCallBack != -1)
            {
                UnityBridge.getInstance().sendMessage(this.loadAdCallBack, "-2");
            }
            return;
        }
        Log.d("norroNo-AD ", "loadAd11111111");

        // The SDK load runs on the UI thread; type 0 is rewarded, 1 interstitial and 2 open ad,
        // and any other type makes no request and sends no callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(type == 0)
                {

                    AwInSDK.getInstance().loadAd(AdType.REWARDED, sceneId, timeOut);
                }else if(type == 1)
                {
                    AwInSDK.getInstance().loadAd(AdType.INTERSTITIAL, sceneId, timeOut);
                }
                else if(type == 2)
                {
                    AwInSDK.getInstance().loadAd(AdType.OPENAD, sceneId, timeOut);
                }
            }
        });
    }


    public void showAd(final int type, final String sceneId, final String placeId, final int showAdCallBack) {
        Log.d("norroNo-AD ", "showAd");
        // Shares the "-2" guard with loadAd; the later show events come back through the rewarded
        // listener.
        this.showAdCallBack = showAdCallBack;

        if(!AD_InitSuccessed)
        {
            Log.d("norroNo-AD ", "广告SDK初始化失败！");
            if(this.showAdCallBack != -1)
            {
                UnityBridge.getInstance().sendMessage(this.showAdCallBack, "-2");
            }
            return ;
        }

        // Type codes match loadAd; unknown types do nothing and leave the client without a reply.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(type == 0)
                {
                    AwInSDK.getInstance().showAd(AdType.REWARDED, sceneId, placeId);
                }else if(type == 1)
                {
                    AwInSDK.getInstance().showAd(AdType.INTERSTITIAL, sceneId, placeId);
                }else if(type == 2)
                {
                    AwInSDK.getInstance().showAd(AdType.OPENAD, sceneId, placeId);
                }
            }
        });
    }

    public void adPeport(String dataJson)
    {
        AdReportData adReportData = new AdReportData();
        JSONObject jsonData = JSON.parseObject(dataJson);

        // The report reads capitalised keys (Id, Type, Platform, Status, Place) from the client
        // JSON.
        adReportData.ad_id = jsonData.getString("Id");
        adReportData.ad_type = jsonData.getString("Type");
        adReportData.ad_platform = jsonData.getString("Platform");
        adReportData.status = jsonData.getInteger("Status");
        adReportData.ad_place = jsonData.getString("Place");

        AwInSDK.getInstance().adReport(adReportData);
        Log.d("norroNo----adReport", dataJson);
    }


    public void gameReport(String dataJson)
    {
        JSONObject jsonData = JSON.parseObject(dataJson);

        // Missing keys fall back to defaults: reportType "custom", level 1, regTime 0 and empty
        // strings for the text fields.
        String reportType = jsonData.getString("reportType") != null ? jsonData.getString("reportType") : "custom";
        Integer level = jsonData.getInteger("level") != null ? jsonData.getInteger("level") : 1;

        // Seconds since the epoch, for example 1234567 ms becomes 1234 s by integer division.
        Long currentTs = System.currentTimeMillis() / 1000;
        Long regTime = jsonData.getLong("regTime") != null ? jsonData.getLong("regTime") : 0L;

        String serverId = jsonData.getString("serverId") != null ? jsonData.getString("serverId") : "";
        String roleId = jsonData.getString("roleId") != null ? jsonData.getString("roleId") : "";
        String nickName = jsonData.getString("nickName") != null ? jsonData.getString("nickName") : "";
        String ext = jsonData.getString("ext") != null ? jsonData.getString("ext") : "";

        // Both "entersvr" and "levelup" are reported under the event name "entersvr", so a
        // level-up with level 5 reaches the SDK as entersvr with level 5.
        if(reportType.equals("entersvr") || reportType.equals("levelup"))
        {
            HashMap<String, Object> dic = new HashMap<String,Object>();
            dic.put("level", level);
            dic.put("time", currentTs);
            dic.put("regTime", regTime);
            dic.put("serverId", serverId);
            dic.put("roleId", roleId);
            dic.put("nickName", nickName);
            dic.put("ext", ext);

            AwInSDK.getInstance().platformEventReport("entersvr", dic);
            Log.d("norroNo----gameReport1", JSON.toJSONString(dic));
        }
        else
        {
            // Any other type, including the "custom" default, is reported only when ext is
            // non-empty; ext must then be JSON whose event_properties string is turned into the
            // property map.
            if (ext.isEmpty() == false)
            {
                JSONObject extData = JSON.parseObject(ext);
                String event_name = extData.getString("event_name") != null ? extData.getString("event_name") : "";
                String event_properties = extData.getString("event_properties") != null ? extData.getString("event_properties") : "";
                AwInSDK.getInstance().platformEventReport(event_name, FastJsonUtils.toMap(event_properties));

                Log.d("norroNo----gameReport2 event_name", event_name);
                Log.d("norroNo----gameReport2 event_properties", event_properties);
            }
        }
    }

    /**
     * 兑换码
     */
    public void exchangeGameProp(final String exchangeCode, int exchangeGameCodeCallback)
    {
        // Stored in a field rather than captured, so a second exchange started before the first
        // answers redirects both results to the newer id.
        this.exchangeGameCodeCallBack = exchangeGameCodeCallback;
        Log.d("norroNo----", "exchangeGameProp");
        AwInSDK.getInstance().exchangeGameProp(exchangeCode, new ExchangeGamePropCallback() {
            @Override
            public void onSuccessResult(String error) {
                // The SDK's result string, named error, is passed through unchanged as the client
                // message.
                if (exchangeGameCodeCallBack != -1) {
                    UnityBridge.getInstance().sendMessage(exchangeGameCodeCallBack, error);
                }
            }
        });
    }

    /**
     * @brief 切换google
     */

    public void switchGoogle() {
        Log.d("norroNo----", "switchGoogle");
        // Google uses platform code 2 and Facebook code 1; switchByPlatform passes any integer
        // through unchanged.
        AwInSDK.getInstance().saveProgressOnly(2);
    }

    /**
     * @brief 切换facebook
     */
    public void switchFacebook() {
        Log.d("norroNo----", "switchFacebook");
        AwInSDK.getInstance().saveProgressOnly(1);
    }

    /**
     * @brief 切换
     */
    public void switchByPlatform(int platform) {
        Log.d("norroNo----", "switchPlatform："+platform);
        AwInSDK.getInstance().saveProgressOnly(platform);
    }


    /**
     * 分享邀请
     *
     * @param guestCode
     */
    public void user_Invite(String guestCode) {
        Log.d("norroNo----", "user_Invite");
        AwInSDK.getInstance().user_Invite(guestCode);
    }

    public void exeCmd(String cmd, String params, final int success, final int fail)
    {
        // Unlike the other callbacks, these ids are captured per call, and only ids greater than 0
        // are used, so 0 also suppresses the reply.
        AwInSDK.getInstance().exeCmd(cmd, params, new ExeCmdListener() {
            @Override
            public void onSuccess(String cmd, String json) {
                Log.d("exeCmd onSuccess cmd：", cmd);
                Log.d("exeCmd onSuccess json:", json);
                if(success > 0)
                {
                    UnityBridge.getInstance().sendMessage(success, json);
                }
            }
            @Override
            public void onFail(String cmd, int code, String error) {
                Log.d("exeCmd onFail cmd：", cmd);
                Log.d("exeCmd onFail error:", error);
                if(fail > 0)
                {
                    UnityBridge.getInstance().sendMessage(fail, error);
                }
            }
        });
    }

    public void crashtest()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("norroNo----", "crashtest");

                map.get("test");
            }
        });
    }

}
