/*
 * Brings the SDK up in two stages. init runs once per Application: it reads the AW_SDK_* manifest
 * values into Constants, derives the device ids, prepares billing, tracks whether an activity is
 * resumed and chains a crash recorder. initSdk then asks for privacy consent and fetches the SDK
 * config. applyConfig uses that config's flags to switch the ad, analytics, attribution, support
 * and messaging services before reporting init success. The other methods cover token or guest
 * login, the account switch, the exit prompt and the float ball. show keeps at most one of this
 * class's dialogs on screen.
 */
package com.zalnovio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.renvino.DeviceCodeUtil;
import com.renvino.util.Kits;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.DeviceIdListener;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.RefreshTokenFailListener;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.account.AccountManager;
import app.admob.AdmobManager;
import app.ads.AdManager;
import app.ads.AdSdkInitListener;
import app.aihelp.AIHelpState;
import app.appsflyer.AppsFlyerHelper;
import app.auth.EventStore;
import app.auth.EventTracker;
import app.auth.LoginHelper;
import app.auth.LoginStateChecker;
import app.auth.SdkFlags;
import app.auth.ThinkingDataFlags;
import app.facebook.FacebookConfig;
import app.floatball.FloatBallManager;
import app.google.FirebaseAnalyticsHolder;
import app.google.GoogleBillingQuery;
import app.google.GoogleChannelId;
import app.net.ApiService;
import app.net.ReportManager;
import app.result.ResultObserver;
import app.rx.ApiError;
import app.rx.RxSchedulers;
import app.state.AppState;
import cn.thinkingdata.analytics.TDAnalytics;
import net.aihelp.init.AIHelpSupport;

/** The work behind AwInSDK's start-up, exit, login entry and float ball calls. */
public class AwInSDKImpl {
    private static Application initedApp;
    /**
     * crashHookSet keeps the crash handler from being chained twice across inits; configLoaded
     * lets ReportManager.schedule run only for the first config received.
     */
    private static boolean crashHookSet, configLoaded;
    /**
     * The dialog last opened through show, kept so the next one or onDestroy can dismiss it.
     */
    private static Dialog dialog;

    /** Once per Application, on the caller's thread: context, manifest config, device ids, activity state, crash events. */
    public void init(Application app) {
        // The same Application again returns at once. A different one re-reads the manifest and
        // registers another lifecycle callback.
        if (initedApp == app) {
            return;
        }
        initedApp = app;
        AwInSDK.mApplication = app;
        DeviceCodeUtil.application = app;
        // Requests are signed with APP_KEY, so these values must be read before any server call
        // goes out.
        Constants.APP_ID = Kits.Package.getAppMetaData("AW_SDK_APP_ID");
        Constants.APP_KEY = Kits.Package.getAppMetaData("AW_SDK_APP_KEY");
        Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_SDK_CHANNEL_ID");
        Constants.BASE_URL = Kits.Package.getAppMetaData("AW_SDK_BASE_URL");
        Constants.GAME_ALIAS = Kits.Package.getAppMetaData("AW_SDK_GAME_ALIAS");
        ApiService.baseUrl = Constants.BASE_URL;
        // OAID holds the stored device code and ADID its MD5 in upper case, so both stay the same
        // as long as the device code does.
        Constants.OAID = DeviceCodeUtil.getDeviceCode();
        Constants.IMEI = DeviceUtil.getImei();
        Constants.ADID = MD5Util.md5Encode(Constants.OAID).toUpperCase(Locale.US);
        // Needed before any PAY_GOOGLE order, since PayResultObserver uses
        // GoogleBillingQuery.billingClient and gets purchase updates through the LISTENER handed
        // over here.
        GoogleBillingQuery.init(app);
        // AppState.active is true between an activity's resume and its pause.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                AppState.active = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppState.active = false;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The crash handler is chained only on the first init, even when a later init runs for
        // another Application.
        if (crashHookSet) {
            return;
        }
        crashHookSet = true;
        // The earlier handler is kept and called after recording, so the usual crash handling
        // still happens.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // finally runs the earlier handler even if recording the event throws.
            try {
                EventData.EventsBean bean = new EventData.EventsBean();
                bean.event = "sys.exception";
                bean.properties.put("message", String.valueOf(e));
                bean.properties.put("stack", Log.getStackTraceString(e));
                // Stored at once: the process is going down, a posted save would never run.
                EventStore.addEvent(SPUtils.toV3(bean));
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    /** On the main looper: privacy consent, then the SDK config and everything it switches on. */
    public void initSdk(Activity activity) {
        init(activity.getApplication());
        AwInSDK.mActivity = activity;
        // Consent is stored once given, so later starts skip the dialog.
        if (SPUtils.isPrivacyAgreed()) {
            onPrivacyAgreed(activity);
            return;
        }
        // Not cancelable, so the user must choose agree or reject.
        show(new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getString("aw_privacy_title"))
                .setMessage(ResourceUtil.getString("aw_privacy_content"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getString("aw_agree"), (d, w) -> {
                    SPUtils.setPrivacyAgreed();
                    onPrivacyAgreed(activity);
                })
                .setNegativeButton(ResourceUtil.getString("aw_reject"), (d, w) -> {
                    AwPrivacyListener privacy = AwInSDK.awPrivacyListener;
                    if (privacy != null) {
                        privacy.onReject();
                    }
                    AwInitListener init = AwInSDK.awInitListener;
                    if (init != null) {
                        init.onInitFail("privacy rejected");
                    }
                })
                .create());
    }

    private static void onPrivacyAgreed(Activity activity) {
        AwPrivacyListener privacy = AwInSDK.awPrivacyListener;
        if (privacy != null) {
            privacy.onAgree();
        }
        DeviceIdListener deviceId = AwInSDK.deviceIdListener;
        if (deviceId != null) {
            // The device id goes out before the config call, so the game has it even if init then
            // fails.
            deviceId.onDeviceId(Constants.OAID);
        }
        ReportManager.fetchAuditVersion();
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        // Because handleResult comes after observeOnMain, a non-OK code reaches onError on the
        // main looper as an ApiError.
        ApiService.getInstance().getSdkConfig(params)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.handleResult())
                .subscribe(new ResultObserver<SdkConfigBean>() {
                    @Override
                    public void onNext(SdkConfigBean bean) {
                        applyConfig(activity, bean.data);
                    }

                    @Override
                    public void onError(ApiError e) {
                        handleError(e, false);
                        initFailed(e.getMessage());
                    }
                });
    }

    private static void initFailed(String msg) {
        // A null message becomes "init failed". Both the ad and init listeners hear it, since ads
        // cannot start without a config.
        String text = msg == null ? "init failed" : msg;
        AdInitListener ad = AwInSDK.adInitListener;
        if (ad != null) {
            ad.initAdFailed(text);
        }
        AwInitListener init = AwInSDK.awInitListener;
        if (init != null) {
            init.onInitFail(text);
        }
    }

    private static void applyConfig(Activity activity, SdkConfigBean.DataBean d) {
        Application app = AwInSDK.mApplication;
        // A flag is on only when its switch is exactly 1. An ad network also needs the main
        // switch: ad_switch 1 with "max" enables AppLovin, with "admob" enables AdMob, and with
        // anything else neither.
        SdkFlags.adsEnabled = d.ad_switch == 1;
        SdkFlags.applovinEnabled = SdkFlags.adsEnabled && "max".equals(d.ad_network);
        SdkFlags.admobEnabled = SdkFlags.adsEnabled && "admob".equals(d.ad_network);
        SdkFlags.omitRoleInfo = d.omit_role_info == 1;
        // The maps are replaced, not merged, so a later config drops ids the earlier one had, and
        // a missing map leaves them empty.
        fill(AdManager.rewardedAdIds, d.rewarded_ad_ids);
        fill(AdManager.interstitialAdIds, d.interstitial_ad_ids);
        fill(AdManager.bannerAdIds, d.banner_ad_ids);
        fill(AdManager.openAdIds, d.open_ad_ids);
        Constants.PAY_TYPE_LIST = d.pay_types;
        GoogleChannelId.value = d.google_channel_id;
        // A config fetched again refreshes the flags but does not schedule reports a second time.
        if (!configLoaded) {
            configLoaded = true;
            ReportManager.schedule(d);
        }

        // At most one network starts. With ads off or no known network, the ad listener hears
        // failure while init still goes on.
        if (SdkFlags.applovinEnabled) {
            AppLovinSdk.getInstance(activity).initializeSdk(new AdSdkInitListener());
        } else if (SdkFlags.admobEnabled) {
            AdmobManager.init(activity);
        } else if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdFailed("ad disabled");
        }

        // ThinkingData, AppsFlyer and Adjust are only ever switched on here, so a later config
        // with switch 0 leaves a started one running.
        if (d.td_switch == 1) {
            TDAnalytics.init(app, d.td_app_id, d.td_server_url);
            ThinkingDataFlags.disabled = false;
        }
        if (d.af_switch == 1) {
            AppsFlyerHelper.init(app, d.af_dev_key);
        }
        if (d.adjust_switch == 1) {
            EventTracker.init(app, d.adjust_app_token, d.adjust_register_event);
        }
        FacebookConfig.enabled = d.fb_switch == 1;
        // Unlike the services above, the Facebook and AIHelp flags are reassigned on every config.
        AIHelpState.disabled = d.aihelp_switch != 1;
        if (!AIHelpState.disabled) {
            // The callback is set before AIHelp's init so an early finish is not missed; it may
            // fire after onInitSuccess.
            AIHelpSupport.setOnAIHelpInitializedCallback(() -> AIHelpState.initialized = true);
            AIHelpSupport.init(activity, d.aihelp_app_key, d.aihelp_domain, d.aihelp_app_id);
        }
        FirebaseAnalyticsHolder.messagingEnabled = d.fcm_switch == 1;
        FirebaseAnalyticsHolder.init(app);

        // Activation is reported only while SPUtils says one is still needed.
        if (SPUtils.isNeedActiveReport()) {
            ReportManager.reportActivation();
        }
        // A startup event is stored each time a config is applied.
        EventData.EventsBean startup = new EventData.EventsBean();
        startup.event = "sys.startup";
        SPUtils.saveEventData(startup);
        // Set before onInitSuccess, so code run from that callback already reads it as true.
        LoginStateChecker.initialized = true;
        AwInitListener init = AwInSDK.awInitListener;
        if (init != null) {
            init.onInitSuccess();
        }
    }

    private static void fill(Map<String, String> target, Map<String, String> source) {
        // Cleared first, so target ends as an exact copy of source, or empty when source is null.
        target.clear();
        if (source != null) {
            target.putAll(source);
        }
    }

    public void showFloatBall() {
        // Does nothing until initSdk has set an activity.
        if (AwInSDK.mActivity != null) {
            FloatBallManager.show(AwInSDK.mActivity);
        }
    }

    public void hideFloatBall() {
        FloatBallManager.hide();
    }

    /** Leaves no window of the dying activity behind. */
    public void onDestroy() {
        // Dismissed only when showing, but the field is cleared either way, so no dialog of the
        // dying activity is held.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        ProgressDialogUtil.getInstance().close();
        FloatBallManager.hide();
    }

    /** Asks before leaving; on confirm the listener hears it and the activity finishes. */
    public static void exit(Activity activity, ExitListener listener) {
        // Posted to the main looper, so exit may be called from any thread.
        MainLooper.getInstance().post(() -> show(new AlertDialog.Builder(activity)
                .setMessage(ResourceUtil.getString("aw_exit_message"))
                .setPositiveButton(ResourceUtil.getString("aw_exit_confirm"), (d, w) -> {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    // finish comes after onSuccess, so the listener runs while the activity is
                    // still alive.
                    activity.finish();
                })
                .setNegativeButton(ResourceUtil.getString("aw_exit_cancel"), (d, w) -> d.cancel())
                .setOnCancelListener(d -> {
                    // Reached by the cancel button, which cancels rather than dismisses, and by
                    // back. A dismiss from show does not reach it.
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create()));
    }

    /** A stored token logs in again with it; a refused token or none at all gives a guest login. */
    public static void startLogin() {
        MainLooper.getInstance().post(() -> {
            // With no stored token, a guest login starts at once using the device code.
            if (Kits.Empty.check(SPUtils.getToken())) {
                LoginHelper.login("LOGIN_GUEST", Constants.OAID);
                return;
            }
            ProgressDialogUtil.getInstance().show();
            ApiService.getInstance().channelLogin(LoginHelper.buildTokenParams("", "", "LOGIN_TOKEN"))
                    .compose(RxSchedulers.subscribeOnIo())
                    .compose(RxSchedulers.observeOnMain())
                    .compose(RxSchedulers.handleResult())
                    .subscribe(new ResultObserver<LoginResultBean>() {
                        @Override
                        public void onNext(LoginResultBean bean) {
                            ProgressDialogUtil.getInstance().close();
                            LoginHelper.onLoginResult(bean.data);
                        }

                        @Override
                        public void onError(ApiError e) {
                            handleError(e, false);
                            // No answer (-1) or an HTTP error: the token was not refused, keep it.
                            if (e.code == -1 || e.code >= 400) {
                                LoginListener login = AwInSDK.loginListener;
                                if (login != null) {
                                    login.onLoginFail(e.getMessage());
                                }
                                return;
                            }
                            // Any other code is the server refusing the token: the game is told,
                            // the stored user is cleared and a guest login starts. For example, a
                            // reply code 1 clears it, while HTTP 404 keeps it.
                            RefreshTokenFailListener l = AwInSDK.refreshTokenFailListener;
                            if (l != null) {
                                l.onRefreshTokenFail(e.getMessage());
                            }
                            SPUtils.clearUserInfo();
                            LoginHelper.login("LOGIN_GUEST", Constants.OAID);
                        }
                    });
        });
    }

    /** Logged in: the platform chooser, whose pick goes to switchPlatform. Logged out: a plain login. */
    public static void switchAccount() {
        // Logged out, there is nothing to switch from, so the normal login runs.
        if (LoginStateChecker.isLoggedOut()) {
            startLogin();
            return;
        }
        // The chosen platform type goes to AwInSDK.switchPlatform through the singleton.
        AccountManager.choosePlatform(AwInSDK.mActivity, "aw_switch_account", type -> AwInSDK.getInstance().switchPlatform(type));
    }

    /**
     * An open dialog is dismissed before the new one shows. Dismissing does not fire the exit
     * dialog's cancel listener, so a replaced exit prompt gives its listener no call.
     */
    private static void show(Dialog d) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = d;
        d.show();
    }
}
