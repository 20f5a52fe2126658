/*
 * Drives AdMob banner, rewarded, interstitial and app-open ads for the SDK. Every load first runs
 * unit(), which checks init, the scene id and the id map, and reports any failure through the
 * matching State or the banner listener. With a unit id, a load either reuses the matching loaded
 * ad or clears the State and requests a new one. Each full-screen ad is held in its own static
 * field, shown once, then dropped. Its show, close, click, fail and reward events and its paid
 * revenue go to the matching State holder, while banners keep a single view in AdmobBannerHolder.
 */
package app.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.renvino.util.Kits;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.util.LogTool;

import java.util.Map;
import java.util.Timer;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.ads.AdManager;
import app.ads.InterstitialAdState;
import app.ads.InterstitialTimeoutTask;
import app.ads.OpenAdState;
import app.ads.OpenAdTimeoutTask;
import app.ads.RewardedAdState;
import app.ads.RewardedTimeoutTask;

/**
 * AdMob counterpart of AdManager as AwInSDK calls it. It shares AdManager's id maps, the State holders (all but
 * the SDK objects, held here), the timeout tasks and the host listeners.
 */
public final class AdmobManager {
    /**
     * Logged by unit() and isReady() whenever initialized is still false.
     */
    private static final String NOT_INITIALIZED = "调用失败，admob未初始化，或未导入admob依赖库";
    /**
     * Set only in the init completion callback; until then every load fails in unit(), and
     * isReady() adds a log line.
     */
    public static boolean initialized;
    /**
     * Each full-screen slot holds at most one ad, non-null from onAdLoaded until its show method
     * clears it.
     */
    private static RewardedAd rewardedAd;
    private static InterstitialAd interstitialAd;
    private static AppOpenAd openAd;

    public static void init(Context context) {
        // The completion status is ignored, so initialized becomes true whatever the adapters
        // reported.
        MobileAds.initialize(context, status -> {
            LogTool.d("admob初始化成功");
            // As in AdSdkInitListener, the host hears of it before the flag is set.
            if (AwInSDK.adInitListener != null) {
                AwInSDK.adInitListener.initAdSuccess();
            }
            initialized = true;
        });
    }

    /** AdManager's checks in its order; on a failure it tells fail and returns null, else the unit id. */
    private static String unit(String sceneId, Map<String, String> ids, Consumer<String> fail) {
        // Checks run in a fixed order and only the first failure is reported; for example, an
        // empty scene id before init reports the init message, not the scene one.
        String error = null;
        if (!initialized) {
            LogTool.d(NOT_INITIALIZED);
            error = "广告SDK未初始化成功";
        } else if (Kits.Empty.check(sceneId)) {
            error = "场景id不能为空";
        } else if (Kits.Empty.check(ids)) {
            error = "未获取到广告id配置";
        } else if (Kits.Empty.check(ids.get(sceneId))) {
            error = "服务端未配置该广告id";
        }
        if (error != null) {
            fail.accept(error);
            return null;
        }
        return ids.get(sceneId);
    }

    public static void loadBanner(String sceneId, ViewGroup adContainer, final String adData) {
        LogTool.d("AdmobSdk--loadBanner-sceneId=" + sceneId);
        // Banner failures are only logged and passed to the host's banner listener; no ad report
        // is sent.
        final Consumer<String> failed = msg -> {
            LogTool.d("callLoadBannerFailed");
            if (AwInSDK.bannerAdListener != null) {
                AwInSDK.bannerAdListener.onBannerLoadFailed(msg);
            }
        };
        final String id = unit(sceneId, AdManager.bannerAdIds, failed);
        if (id == null) {
            return;
        }
        // One banner view in the process: once loaded, every call reports success at once.
        if (AdmobBannerHolder.bannerView != null && AdmobBannerHolder.loaded) {
            bannerLoaded();
            return;
        }
        // The view is built on the application context and sized to the container's current width
        // and the standard banner height; a container not yet laid out gives width 0.
        final AdView view = new AdView(AwInSDK.mActivity.getApplicationContext());
        view.setAdUnitId(id);
        view.setAdSize(AdSize.BANNER);
        view.setLayoutParams(new ViewGroup.LayoutParams(adContainer.getWidth(),
                AdSize.BANNER.getHeightInPixels(AwInSDK.mActivity)));
        // The view starts hidden, and no method of this class changes its visibility.
        view.setVisibility(View.GONE);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdmobBannerHolder.loaded = true;
                // Load details are kept in AdmobBannerHolder for the later show and click reports,
                // which read them from there.
                AdmobBannerHolder.platform = view.getResponseInfo().getMediationAdapterClassName();
                AdmobBannerHolder.adId = id;
                AdmobBannerHolder.adData = adData;
                bannerLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                // SDK load failures reach the same listener path as the validation failures.
                failed.accept(e.getMessage());
            }

            @Override
            public void onAdImpression() {
                AdmobBannerHolder.report("show");
            }

            @Override
            public void onAdClicked() {
                LogTool.d("callBannerClicked");
                if (AwInSDK.bannerAdListener != null) {
                    AwInSDK.bannerAdListener.onBannerClicked();
                }
                AdmobBannerHolder.report("click");
            }
        });
        // The view is stored and added to the container before the request starts; loaded stays
        // false until onAdLoaded.
        AdmobBannerHolder.bannerView = view;
        adContainer.addView(view);
        view.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called both after a fresh load and for the already-loaded shortcut, so the host gets the
     * same callback either way.
     */
    private static void bannerLoaded() {
        LogTool.d("callBannerLoadedSuccess");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadedSuccess();
        }
    }

    public static void loadRewardedVideo(String sceneId, String adPlace, final boolean isPreload, int timeout,
                                         final String adData) {
        LogTool.d("AdmobSdk--loadVideo-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeout);
        // adPlace is set before validation, so even a failed call leaves the new placement in
        // RewardedAdState.
        RewardedAdState.adPlace = adPlace;
        // Validation failures go to RewardedAdState.notifyLoadFailed, the same path as SDK load
        // failures.
        final String id = unit(sceneId, AdManager.rewardedAdIds, RewardedAdState::notifyLoadFailed);
        if (id == null) {
            return;
        }
        // Reuse and the preload timeout, as in AdManager.
        if (rewardedAd != null) {
            if (isPreload) {
                // A preload with an ad in hand restarts the timeout: any older timer is cancelled
                // and a new task fires after timeout seconds, so 5 gives 5000 ms.
                if (RewardedAdState.timer != null) RewardedAdState.timer.cancel();
                RewardedAdState.timer = new Timer();
                RewardedAdState.timeoutTask = new RewardedTimeoutTask();
                RewardedAdState.timer.schedule(RewardedAdState.timeoutTask, timeout * 1000);
            }
            // Only a loaded ad for the same unit id is reused; a preload then reports loaded again
            // and a normal load shows it. A different unit falls through and replaces the held ad.
            if (id.equals(RewardedAdState.loadedAdUnitId) && RewardedAdState.loaded) {
                if (isPreload) {
                    RewardedAdState.event("loaded", null, null);
                } else {
                    showRewarded();
                }
                return;
            }
        }
        // The old ad and State are cleared before the new request, so isReady reports false until
        // the new ad arrives.
        rewardedAd = null;
        RewardedAdState.clear();
        RewardedAd.load(AwInSDK.mActivity.getApplicationContext(), id, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        RewardedAdState.onLoaded(id, ad.getResponseInfo().getMediationAdapterClassName(), adData);
                        // A preload stops once the ad is loaded; a normal load shows the ad as
                        // soon as it arrives.
                        if (!isPreload) {
                            showRewarded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        RewardedAdState.notifyLoadFailed(e.getMessage());
                    }
                });
    }

    private static void showRewarded() {
        // Paid values come in micros and are turned into currency units; 1,250,000 micros gives
        // 1.25.
        rewardedAd.setOnPaidEventListener(v -> RewardedAdState.revenue = v.getValueMicros() / 1e6);
        // The callback is attached before show() so that the show and fail events are caught.
        rewardedAd.setFullScreenContentCallback(callback((a, e) -> RewardedAdState.event(a, "Admob", e)));
        rewardedAd.show(AwInSDK.mActivity, reward -> RewardedAdState.event("reward", "Admob", null));
        // The slot and State are cleared as soon as show() returns, not on close, so a new load
        // can start while this ad is on screen.
        rewardedAd = null;
        RewardedAdState.clear();
    }

    public static void loadInterstitial(String sceneId, String adPlace, final boolean isPreload, int timeout,
                                        final String adData) {
        LogTool.d("AdmobSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeout);
        InterstitialAdState.adPlace = adPlace;
        final String id = unit(sceneId, AdManager.interstitialAdIds, InterstitialAdState::notifyLoadFailed);
        if (id == null) {
            return;
        }
        // Same flow as loadRewardedVideo, except that the new timeout task is not stored in
        // InterstitialAdState.
        if (interstitialAd != null) {
            if (isPreload) {
                if (InterstitialAdState.timer != null) InterstitialAdState.timer.cancel();
                InterstitialAdState.timer = new Timer();
                InterstitialAdState.timer.schedule(new InterstitialTimeoutTask(), timeout * 1000);
            }
            if (id.equals(InterstitialAdState.loadedAdUnitId) && InterstitialAdState.loaded) {
                if (isPreload) {
                    InterstitialAdState.event("loaded", null, null);
                } else {
                    showInterstitial();
                }
                return;
            }
        }
        interstitialAd = null;
        InterstitialAdState.clear();
        InterstitialAd.load(AwInSDK.mActivity.getApplicationContext(), id, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        InterstitialAdState.onLoaded(id, ad.getResponseInfo().getMediationAdapterClassName(), adData);
                        if (!isPreload) {
                            showInterstitial();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        InterstitialAdState.notifyLoadFailed(e.getMessage());
                    }
                });
    }

    private static void showInterstitial() {
        interstitialAd.setOnPaidEventListener(v -> InterstitialAdState.revenue = v.getValueMicros() / 1e6);
        interstitialAd.setFullScreenContentCallback(callback((a, e) -> InterstitialAdState.event(a, "Admob", e)));
        // Interstitials take no reward listener, so only the content callbacks report events.
        interstitialAd.show(AwInSDK.mActivity);
        interstitialAd = null;
        InterstitialAdState.clear();
    }

    /**
     * Open ads take no adPlace; otherwise the flow matches the rewarded one.
     */
    public static void loadOpenAd(String sceneId, final boolean isPreload, int timeout, final String adData) {
        LogTool.d("AdmobSdk---sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeout);
        final String id = unit(sceneId, AdManager.openAdIds, OpenAdState::notifyLoadFailed);
        if (id == null) {
            return;
        }
        if (openAd != null) {
            if (isPreload) {
                if (OpenAdState.timer != null) OpenAdState.timer.cancel();
                OpenAdState.timer = new Timer();
                OpenAdState.timeoutTask = new OpenAdTimeoutTask();
                OpenAdState.timer.schedule(OpenAdState.timeoutTask, timeout * 1000);
            }
            if (id.equals(OpenAdState.loadedAdUnitId) && OpenAdState.loaded) {
                if (isPreload) {
                    OpenAdState.event("loaded", null, null);
                } else {
                    showOpenAd();
                }
                return;
            }
        }
        openAd = null;
        OpenAdState.clear();
        AppOpenAd.load(AwInSDK.mActivity.getApplicationContext(), id, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        openAd = ad;
                        OpenAdState.onLoaded(id, ad.getResponseInfo().getMediationAdapterClassName(), adData);
                        if (!isPreload) {
                            showOpenAd();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        OpenAdState.notifyLoadFailed(e.getMessage());
                    }
                });
    }

    /** An AppOpenAd shows only once, so it is dropped after the show. */
    private static void showOpenAd() {
        openAd.setOnPaidEventListener(v -> OpenAdState.revenue = v.getValueMicros() / 1e6);
        openAd.setFullScreenContentCallback(callback((a, e) -> OpenAdState.event(a, "Admob", e)));
        openAd.show(AwInSDK.mActivity);
        openAd = null;
        OpenAdState.clear();
    }

    /** Hands each full-screen event to the State's event(action, advertiser, error). */
    private static FullScreenContentCallback callback(final BiConsumer<String, String> events) {
        // Each callback passes its action name, and only a show failure passes an error message as
        // the second argument.
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                events.accept("show", null);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                events.accept("close", null);
            }

            @Override
            public void onAdClicked() {
                events.accept("click", null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError e) {
                events.accept("fail", e.getMessage());
            }
        };
    }

    public static boolean isReady(AdType adType) {
        LogTool.d("isReadyAD type：" + adType);
        // An SDK that is not initialized only adds a log line; the answer still comes from the
        // held objects.
        if (!initialized) {
            LogTool.d(NOT_INITIALIZED);
        }
        // A banner needs both a view and the loaded flag, while a full-screen type needs only a
        // held ad; any other type gives false.
        boolean ready = adType == AdType.BANNER ? AdmobBannerHolder.bannerView != null && AdmobBannerHolder.loaded
                : adType == AdType.REWARDED ? rewardedAd != null
                : adType == AdType.INTERSTITIAL ? interstitialAd != null
                : adType == AdType.OPENAD && openAd != null;
        LogTool.d(adType + ".isReadyAD---：" + ready);
        return ready;
    }
}
