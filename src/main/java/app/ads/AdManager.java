/*
 * Loads and shows AppLovin MAX banner, rewarded, interstitial and app-open ads, picking the ad
 * unit id for each call from static maps keyed by scene id. Every load method checks four things
 * in the same order: that the SDK is initialized, that the scene id is present, that the id map is
 * present, and that the map has an id for that scene. The first check that fails ends the call
 * with its own message. Per-format state lives in static holders that the MAX listeners also
 * write, and their loaded flags drive the reuse branches here. A preload only loads the ad. A
 * non-preload call shows an ad that is already loaded for the same unit, or creates a new ad whose
 * listener receives the preload flag.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.renvino.util.Kits;
import com.zalnovio.sdk.util.LogTool;

import java.util.HashMap;
import java.util.Timer;

/**
 * AppLovin 聚合广告 SDK 管理类
 * 负责处理激励视频、插屏、开屏以及 Banner 广告的加载、展示与状态维护
 */
public final class AdManager {

    /** 标记 AppLovin SDK 是否初始化完成 */
    public static boolean sdkInitialized;

    /** 按场景id配置的广告id */
    public static HashMap<String, String> rewardedAdIds = new HashMap<>();
    /**
     * Same scene-id-to-unit-id lookup as the other maps; if this map fails the empty check, every
     * interstitial load fails before the per-scene lookup is tried.
     */
    public static HashMap<String, String> interstitialAdIds = new HashMap<>();
    public static HashMap<String, String> bannerAdIds = new HashMap<>();
    public static HashMap<String, String> openAdIds = new HashMap<>();

    /**
     * 加载 Banner 广告。
     */
    public static void loadBanner(String sceneId, final ViewGroup adContainer, String adData) {
        // Reuses the banner view only when it has loaded. Otherwise it builds a hidden view with
        // auto-refresh stopped, puts it in adContainer and starts loading; AppLovinBannerListener
        // later sets the holder's loaded flag.
        LogTool.d("AppLovinSdk--loadBanner-sceneId=" + sceneId);
        if (!sdkInitialized) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        // The first check only logs. This one reports the failure and returns, so nothing below
        // runs before init has finished.
        if (!sdkInitialized) {
            LogTool.d("callLoadBannerFailed");
            if (AwInSDK.bannerAdListener != null) {
                AwInSDK.bannerAdListener.onBannerLoadFailed("广告SDK未初始化成功");
            }
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            LogTool.d("callLoadBannerFailed");
            if (AwInSDK.bannerAdListener != null) {
                AwInSDK.bannerAdListener.onBannerLoadFailed("场景id不能为空");
            }
            return;
        }

        // An empty map and a scene missing from the map are told apart, so the caller sees either
        // "no config fetched" or "id not configured on the server".
        if (Kits.Empty.check(bannerAdIds)) {
            LogTool.d("callLoadBannerFailed");
            if (AwInSDK.bannerAdListener != null) {
                AwInSDK.bannerAdListener.onBannerLoadFailed("未获取到广告id配置");
            }
            return;
        }

        // An unknown scene id makes get return null, which is expected to fail the empty check
        // below.
        final String bannerAdId = bannerAdIds.get(sceneId);
        if (Kits.Empty.check(bannerAdId)) {
            LogTool.d("callLoadBannerFailed");
            if (AwInSDK.bannerAdListener != null) {
                AwInSDK.bannerAdListener.onBannerLoadFailed("服务端未配置该广告id");
            }
            return;
        }

        // Only one banner view exists in the process. Once it has loaded, every later call reports
        // success at once, whatever the scene id or container; a view that has not loaded is dropped
        // and a new one is made.
        MaxAdView cachedAdView = AppLovinBannerHolder.bannerView;
        if (cachedAdView != null && AppLovinBannerHolder.loaded) {
            LogTool.d("callBannerLoadedSuccess");
            if (AwInSDK.bannerAdListener != null) {
                AwInSDK.bannerAdListener.onBannerLoadedSuccess();
            }
            return;
        }
        if (cachedAdView != null) {
            AppLovinBannerHolder.bannerView = null;
            AppLovinBannerHolder.loaded = false;
            AppLovinBannerHolder.revenue = 0;
        }

        // 首次创建 AdView 并绑定监听
        if (AppLovinBannerHolder.bannerView == null) {
            // The width is the container's current width and the height is the adaptive banner
            // height converted to pixels. For example, 50 dp at a display density of 2.0 gives 100
            // px.
            final int width = adContainer.getWidth();
            // 自适应 Banner 高度（dp），再换算为像素
            int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(AwInSDK.mActivity).getHeight();
            int heightPx = AppLovinSdkUtils.dpToPx(AwInSDK.mActivity, heightDp);
            AppLovinBannerHolder.bannerView = new MaxAdView(bannerAdId, AwInSDK.mActivity.getApplicationContext());
            AppLovinBannerHolder.bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
            // The view starts hidden with auto-refresh off, and nothing in this method makes it
            // visible or refreshes it.
            AppLovinBannerHolder.bannerView.setVisibility(View.GONE);
            AppLovinBannerHolder.bannerView.stopAutoRefresh();
            // The listener keeps bannerAdId and adData so it can copy them into
            // AppLovinBannerHolder when the load succeeds.
            AppLovinBannerHolder.bannerView.setListener(new AppLovinBannerListener(bannerAdId, adData));
            adContainer.addView(AppLovinBannerHolder.bannerView);
            // loadAd is called only after the view has been attached to the container.
            AppLovinBannerHolder.bannerView.loadAd();
        }
    }

    /**
     * 加载激励视频广告。
     */
    public static void loadRewardedVideo(String sceneId, String adPlace, boolean isPreload, int timeout, String adData) {
        // Loads a rewarded ad, or shows one that is already loaded. A preload with a matching
        // loaded ad reports success at once. A non-preload call with a matching loaded ad shows it
        // and clears state. Any other case creates a new ad.
        LogTool.d("AppLovinSdk--loadVideo-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeout);
        if (!sdkInitialized) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        // adPlace is stored before validation, so it is set even on calls that fail, and it is the
        // placement passed to showAd.
        RewardedAdState.adPlace = adPlace;
        if (!sdkInitialized) {
            RewardedAdState.notifyLoadFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            RewardedAdState.notifyLoadFailed("场景id不能为空");
            return;
        }

        LogTool.d("rewardedAd---" + rewardedAdIds);
        if (Kits.Empty.check(rewardedAdIds)) {
            RewardedAdState.notifyLoadFailed("未获取到广告id配置");
            return;
        }

        final String rewardedAdId = rewardedAdIds.get(sceneId);
        if (Kits.Empty.check(rewardedAdId)) {
            RewardedAdState.notifyLoadFailed("服务端未配置该广告id");
            return;
        }
        // The timer and the reuse check run only when an earlier ad object exists; on the first
        // call the code goes straight to the reset and the new load.
        if (RewardedAdState.ad != null) {
            if (isPreload) {
                // 启动预加载超时计时
                if (RewardedAdState.timer != null) RewardedAdState.timer.cancel();
                RewardedAdState.timer = new Timer();
                RewardedAdState.timeoutTask = new RewardedTimeoutTask();
                // timeout is in seconds, so 5 gives a 5000 ms delay. A negative product makes
                // Timer.schedule throw IllegalArgumentException. Each preload cancels the old timer
                // and replaces timer and timeoutTask with new ones.
                RewardedAdState.timer.schedule(RewardedAdState.timeoutTask, timeout * 1000);
            }

            // 激励视频SDK加载请求防重机制
            if (!Kits.Empty.check(RewardedAdState.loadedAdUnitId)
                    && RewardedAdState.loadedAdUnitId.equals(rewardedAdId)
                    && RewardedAdState.loaded) {
                // A match needs a non-empty loaded unit id equal to this scene's id and a loaded
                // flag set by a successful load.
                if (isPreload) {
                    LogTool.d("callLoadSuccess");
                    if (AwInSDK.rewardedAdListener != null) {
                        AwInSDK.rewardedAdListener.onRewardedLoaded();
                    }
                    return;
                } else {
                    if (RewardedAdState.ad.isReady()) {
                        RewardedAdState.ad.setRevenueListener(new RewardedRevenueListener());
                        RewardedAdState.ad.showAd(RewardedAdState.adPlace);
                    }
                    // The state is cleared whether or not isReady was true, so an ad that was not
                    // ready is dropped rather than retried; the next call builds a new one.
                    RewardedAdState.ad = null;
                    RewardedAdState.loadedAdUnitId = "";
                    RewardedAdState.loaded = false;
                    RewardedAdState.revenue = 0;
                    return;
                }
            }
        }

        // 重置旧的激励视频广告和上报状态
        RewardedAdState.ad = null;
        RewardedAdState.loadedAdUnitId = "";
        RewardedAdState.loaded = false;
        RewardedAdState.revenue = 0;

        // 创建激励视频广告，并设置监听
        RewardedAdState.ad = MaxRewardedAd.getInstance(rewardedAdId, AwInSDK.mActivity.getApplicationContext());
        // The listener gets the unit id, adData and the preload flag, so the outcome of the load
        // is handled in the listener.
        RewardedAdState.ad.setListener(new AppLovinRewardedListener(rewardedAdId, adData, isPreload));
        RewardedAdState.ad.loadAd();
    }

    /**
     * 加载插屏广告。
     */
    public static void loadInterstitial(String sceneId, String adPlace, boolean isPreload, int timeout, String adData) {
        // Mirrors loadRewardedVideo for interstitials. On a new load,
        // AppLovinInterstitialListener.onAdLoaded decides whether to show, using the preload flag.
        LogTool.d("AppLovinSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeout);
        if (!sdkInitialized) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }

        InterstitialAdState.adPlace = adPlace;
        if (!sdkInitialized) {
            InterstitialAdState.notifyLoadFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            InterstitialAdState.notifyLoadFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(interstitialAdIds)) {
            InterstitialAdState.notifyLoadFailed("未获取到广告id配置");
            return;
        }

        final String interstitialAdId = interstitialAdIds.get(sceneId);
        if (Kits.Empty.check(interstitialAdId)) {
            InterstitialAdState.notifyLoadFailed("服务端未配置该广告id");
            return;
        }
        // As with rewarded ads, the timeout timer and the reuse branch need an existing ad object.
        if (InterstitialAdState.ad != null) {
            // 启动预加载超时计时
            if (isPreload) {
                if (InterstitialAdState.timer != null) InterstitialAdState.timer.cancel();
                InterstitialAdState.timer = new Timer();
                // timeout is in seconds; 3 gives a 3000 ms delay. Each preload cancels the
                // previous timer before scheduling.
                InterstitialAdState.timer.schedule(new InterstitialTimeoutTask(), timeout * 1000);
            }

            // 插屏SDK加载请求防重机制
            if (!Kits.Empty.check(InterstitialAdState.loadedAdUnitId)
                    && InterstitialAdState.loadedAdUnitId.equals(interstitialAdId)
                    && InterstitialAdState.loaded) {
                if (isPreload) {
                    LogTool.d("callLoadInterstitialSuccess");
                    if (AwInSDK.interstitialAdListener != null) {
                        AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
                    }
                    return;
                } else {
                    // The revenue listener is attached just before showAd, so
                    // InterstitialAdState.revenue can be filled for this impression.
                    if (InterstitialAdState.ad.isReady()) {
                        InterstitialAdState.ad.setRevenueListener(new InterstitialRevenueListener());
                        InterstitialAdState.ad.showAd(InterstitialAdState.adPlace);
                    }
                    InterstitialAdState.ad = null;
                    InterstitialAdState.loadedAdUnitId = "";
                    InterstitialAdState.loaded = false;
                    InterstitialAdState.revenue = 0;
                    return;
                }
            }
        }

        // 重置旧的插屏广告和流程状态
        InterstitialAdState.ad = null;
        InterstitialAdState.loadedAdUnitId = "";
        InterstitialAdState.loaded = false;
        InterstitialAdState.revenue = 0;

        // 创建插屏广告，并设置监听
        InterstitialAdState.ad = new MaxInterstitialAd(interstitialAdId, AwInSDK.mActivity.getApplicationContext());
        InterstitialAdState.ad.setListener(new AppLovinInterstitialListener(interstitialAdId, adData, isPreload));
        InterstitialAdState.ad.loadAd();
    }

    /**
     * 加载开屏广告。
     */
    public static void loadOpenAd(String sceneId, boolean isPreload, int timeout, String adData) {
        // Mirrors the other full-screen loaders for app-open ads. It stores no placement and shows
        // with a null placement.
        LogTool.d("AppLovinSdk---sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeout);
        if (!sdkInitialized) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        if (!sdkInitialized) {
            OpenAdState.notifyLoadFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            OpenAdState.notifyLoadFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(openAdIds)) {
            OpenAdState.notifyLoadFailed("未获取到广告id配置");
            return;
        }

        final String openAdId = openAdIds.get(sceneId);
        if (Kits.Empty.check(openAdId)) {
            OpenAdState.notifyLoadFailed("服务端未配置该广告id");
            return;
        }
        if (OpenAdState.ad != null) {
            // 启动预加载超时计时
            if (isPreload) {
                if (OpenAdState.timer != null) OpenAdState.timer.cancel();
                OpenAdState.timer = new Timer();
                OpenAdState.timeoutTask = new OpenAdTimeoutTask();
                OpenAdState.timer.schedule(OpenAdState.timeoutTask, timeout * 1000);
            }

            // 开屏SDK加载请求防重机制
            if (!Kits.Empty.check(OpenAdState.loadedAdUnitId)
                    && OpenAdState.loadedAdUnitId.equals(openAdId)
                    && OpenAdState.loaded) {
                if (isPreload) {
                    LogTool.d("OpenAd---callLoadOpenAdlSuccess");
                    if (AwInSDK.openAdListener != null) {
                        AwInSDK.openAdListener.onOpenAdLoaded();
                    }
                    return;
                } else {
                    // Unlike the other formats, this branch clears the loaded fields but keeps
                    // OpenAdState.ad. The next call therefore enters the reuse branch, fails the
                    // loaded test and falls through to create a new ad.
                    if (OpenAdState.ad.isReady()) {
                        OpenAdState.ad.setRevenueListener(new OpenAdRevenueListener());
                        OpenAdState.ad.showAd(null);
                    }
                    LogTool.d("OpenAd---resetLocalAd");
                    OpenAdState.loadedAdUnitId = "";
                    OpenAdState.loaded = false;
                    OpenAdState.revenue = 0;
                    return;
                }
            }
        }
        // 重置旧的开屏广告流程状态
        LogTool.d("OpenAd---resetLocalAd");
        OpenAdState.loadedAdUnitId = "";
        OpenAdState.loaded = false;
        OpenAdState.revenue = 0;

        LogTool.d("准备加载广告 : " + openAdId);
        // 创建开屏广告，并设置监听
        OpenAdState.ad = new MaxAppOpenAd(openAdId, AwInSDK.mActivity.getApplicationContext());
        OpenAdState.ad.setListener(new AppLovinOpenAdListener(openAdId, adData, isPreload));
        OpenAdState.ad.loadAd();
    }

    /**
     * 判断指定广告位是否已缓存就绪。
     */
    public static boolean isReady(AdType adType) {
        // Banner readiness is delegated to the holder. Full-screen formats need a non-null ad
        // object and MAX's own isReady. An uninitialized SDK is only logged and does not force
        // false.
        LogTool.d("isReadyAD type：" + adType);
        if (!sdkInitialized) {
            LogTool.d("调用失败，AppLovinSdk初始化失败，或未导入AppLovinSdk依赖库");
        }
        if (adType == AdType.BANNER) {
            return AppLovinBannerHolder.isReady();
        } else if (adType == AdType.REWARDED) {
            if (RewardedAdState.ad == null) {
                LogTool.d("rewardedAd.isReadyAD---：null");
                return false;
            } else {
                LogTool.d("rewardedAd.isReadyAD---：" + RewardedAdState.ad.isReady());
                return RewardedAdState.ad.isReady();
            }
        } else if (adType == AdType.INTERSTITIAL) {
            if (InterstitialAdState.ad == null) {
                LogTool.d("interstitialAd.isReadyAD---：null");
                return false;
            } else {
                LogTool.d("interstitialAd.isReadyAD---：" + InterstitialAdState.ad.isReady());
                return InterstitialAdState.ad.isReady();
            }
        } else if (adType == AdType.OPENAD) {
            if (OpenAdState.ad == null) {
                LogTool.d("OpenAd.isReadyAD---：null");
                return false;
            } else {
                LogTool.d("OpenAd.isReadyAD---：" + OpenAdState.loaded);
                return OpenAdState.ad.isReady();
            }
        }
        // Any AdType other than these four reports not ready.
        return false;
    }
}
