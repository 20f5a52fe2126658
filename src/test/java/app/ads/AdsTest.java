/*
 * Shared ad tests. Each network subclass supplies its name, unit ids, advertiser and bad-unit
 * error, and the before-hook puts them into the server config with scene ids mapped to units.
 * start() inits the SDK and swaps the host listeners for recording proxies. The tests then load
 * and show ads and check three records: host listener calls in host, every callback message in
 * toUnity, and the ad reports the server received. Static ad state and timers are reset around
 * each test, so no test sees another's ads.
 */
package app.ads;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;
import app.admob.AdmobBannerHolder;
import app.admob.AdmobManager;
import com.alibaba.fastjson.JSONObject;
import com.norrono.unitysdk.IMessageCallback;
import com.norrono.unitysdk.UnityBridge;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.callback.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import testutil.SdkTest;

/** The ad jobs, run once per network (MaxAdsTest, AdmobAdsTest) through Unity's AwInSdk plugin or AwInSDK. */
public abstract class AdsTest extends SdkTest {
    /**
     * Callback ids for the ad-init answer, for load and for show.
     */
    static final int AD_INIT = 7, LOAD = 11, SHOW = 12;
    /**
     * Copy-on-write lists are used because listener and bridge calls can arrive off the test
     * thread while the test reads them.
     */
    final List<String> host = new CopyOnWriteArrayList<>(), toUnity = new CopyOnWriteArrayList<>();

    abstract String network();
    abstract String unit(int n);
    abstract String advertiser();
    abstract String badUnitError();

    @Before
    public void adConfig() {
        quietTimers();
        // Static ad state survives between tests, so loaded ads, their state and banner views are
        // cleared before each one.
        RewardedAdState.ad = null; InterstitialAdState.ad = null; OpenAdState.ad = null;
        RewardedAdState.clear(); InterstitialAdState.clear(); OpenAdState.clear();
        AppLovinBannerHolder.bannerView = null; AdmobBannerHolder.bannerView = null;
        // Scene ids map to units per format. s_bad maps to a malformed id for both rewarded and
        // banner, which produces the network's bad-unit error.
        server.config.fluentPut("ad_switch", 1).fluentPut("ad_network", network())
                .fluentPut("rewarded_ad_ids", Map.of("s_rv", unit(1), "s_rv2", unit(2), "s_bad", "bad-id"))
                .fluentPut("interstitial_ad_ids", Map.of("s_it", unit(3)))
                .fluentPut("open_ad_ids", Map.of("s_op", unit(4))).fluentPut("banner_ad_ids", Map.of("s_bn", unit(5), "s_bad", "bad-id"));
        UnityBridge.getInstance().setMessageCallback(new IMessageCallback() {
            public void sendMessageToLua(int id, String m) { callCScriptFunc(id, m); }
            public void releaseFunction(int id) { }
            // Both message paths record into unity (the latest message per id) and into toUnity
            // (every message, in order).
            public void callCScriptFunc(int id, String m) { unity.put(id, m); toUnity.add(id + ":" + m); }
        });
    }

    /** A timer left by a preload stays silent once State.timer no longer holds it. */
    @After
    public void quietTimers() {
        RewardedAdState.timer = InterstitialAdState.timer = OpenAdState.timer = null;
    }

    /** Unity's initSdk (and guest login, which reports need); host ad callbacks recorded in host. */
    void start(boolean login) {
        // The callback is registered before init so the ad-init answer lands under AD_INIT.
        sdk.setInitAdSdkCallBack(AD_INIT);
        if (login) login(); else initSdk();
        waitFor(() -> unity.containsKey(AD_INIT));
        // Only the rewarded listener keeps the listener already set as its delegate, so those
        // calls still reach it; the other three proxies end at the record.
        AwInSDK.rewardedAdListener = rec(RewardedAdListener.class, AwInSDK.rewardedAdListener);
        AwInSDK.interstitialAdListener = rec(InterstitialAdListener.class, null);
        AwInSDK.openAdListener = rec(OpenAdListener.class, null);
        AwInSDK.bannerAdListener = rec(BannerAdListener.class, null);
    }

    @SuppressWarnings("unchecked")
    <T> T rec(Class<T> type, Object delegate) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Records the method name plus its first argument, e.g.
            // onRewardedLoadFailed(<message>). A proxy without a delegate returns null, which
            // suits void listener methods.
            host.add(m.getName() + (a == null ? "" : "(" + a[0] + ")"));
            return delegate == null ? null : m.invoke(delegate, a);
        });
    }

    List<String> unityGot(int id) {
        List<String> l = new ArrayList<>();
        // For example, "12:0" and "12:1" give ["0", "1"]. The cut is at the first colon, so
        // messages may themselves contain colons.
        for (String s : toUnity) if (s.startsWith(id + ":")) l.add(s.substring(s.indexOf(':') + 1));
        return l;
    }

    /** The ad report of this ad_type and action that reached the server stand-in (waits for it). */
    JSONObject report(String type, String action) {
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            for (JSONObject r : server.received) {
                JSONObject d = r.getJSONObject("params").getJSONObject("data");
                // Every request is scanned on each poll; a later match overwrites an earlier one,
                // so the last such report is returned.
                if ("adReport".equals(r.get("path")) && type.equals(d.get("ad_type")) && action.equals(d.get("action_type"))) found[0] = d;
            }
            return found[0] != null;
        });
        // Every ad report must name the network's advertiser.
        assertEquals(advertiser(), found[0].get("advertiser"));
        return found[0];
    }

    @Test
    public void adInitAnswersOne() {
        start(false);
        assertEquals("1", unity.get(AD_INIT));
    }

    @Test
    public void rewardedPreloadAndShowReachUnityAndServer() {
        // The test logs in and reports game data first, so the show report carries server, role
        // and level.
        start(true);
        GameReportData game = new GameReportData();
        game.serverId = "s1"; game.roleId = "r1"; game.level = 7;
        AwInSDK.getInstance().gameReport(game);
        sdk.loadAd(0, "s_rv", 5, LOAD);
        waitFor(() -> "1".equals(unity.get(LOAD)));
        assertTrue(AwInSDK.getInstance().isReadyAD(AdType.REWARDED));
        sdk.showAd(0, "s_rv", "shop", SHOW);
        waitFor(() -> unityGot(SHOW).size() == 3);
        // The messages are sorted because only the set of three show messages is checked, not
        // their order.
        assertEquals(List.of("0", "1", "2"), unityGot(SHOW).stream().sorted().toList());
        assertEquals(List.of("onRewardedLoaded", "onRewardedStart", "onRewardedCompleted", "onRewardedVerify", "onRewardedClosed"), host);
        // ad_type "3" is the rewarded format here; revenue appears on the show report only.
        JSONObject show = report("3", "show"), close = report("3", "close");
        assertEquals("shop", show.get("ad_place"));
        assertEquals(1, show.get("status"));
        assertEquals(List.of("s1", "r1", 7), List.of(show.get("server_id"), show.get("role_id"), show.get("game_level")));
        assertEquals(0.01, show.getDoubleValue("revenue"), 1e-9);
        assertNull(close.get("revenue"));
        assertFalse(AwInSDK.getInstance().isReadyAD(AdType.REWARDED));
    }

    @Test
    public void loadFailsOnEmptyOrUnknownScene() {
        start(false);
        // An empty scene and an unknown scene each fail the load with "0" and their own message.
        // The second load uses id 13 to keep the two answers apart.
        sdk.loadAd(0, "", 5, LOAD);
        waitFor(() -> "0".equals(unity.get(LOAD)));
        sdk.loadAd(0, "zz", 5, 13);
        waitFor(() -> "0".equals(unity.get(13)));
        assertEquals(List.of("onRewardedLoadFailed(场景id不能为空)", "onRewardedLoadFailed(服务端未配置该广告id)"), host);
    }

    @Test
    public void interstitialAndOpenAdLoadShowAndReport() {
        start(true);
        sdk.loadAd(1, "s_it", 5, LOAD);
        sdk.loadAd(2, "s_op", 5, LOAD);
        // Two host calls mean both loads have finished.
        waitFor(() -> host.size() == 2);
        assertTrue(AwInSDK.getInstance().isReadyAD(AdType.OPENAD));
        sdk.showAd(1, "s_it", "lvl", SHOW);
        sdk.showAd(2, "s_op", "", SHOW);
        waitFor(() -> host.size() == 6);
        assertEquals(List.of("onInterstitialLoadSuccess", "onOpenAdLoaded", "onInterstitialDisplayed",
                "onInterstitialClosed", "onOpenAdDisplayed", "onOpenAdClosed"), host);
        // The interstitial reports as ad_type "2" with revenue 0.005, and the open ad as "4" with
        // 0.004.
        JSONObject it = report("2", "show");
        assertEquals("lvl", it.get("ad_place"));
        assertEquals(0.005, it.getDoubleValue("revenue"), 1e-9);
        assertEquals(0.004, report("4", "show").getDoubleValue("revenue"), 1e-9);
        report("2", "close");
        report("4", "close");
        assertFalse(AwInSDK.getInstance().isReadyAD(AdType.OPENAD));
    }

    @Test
    public void bannerLoadsHiddenShowsAndHides() {
        start(true);
        FrameLayout frame = new FrameLayout(activity);
        AwInSDK.getInstance().loadBannerAd("s_bn", frame);
        waitFor(() -> host.contains("onBannerLoadedSuccess"));
        // The banner view is added hidden as the frame's first child. Showing it makes it visible
        // and reports ad_type "1" with revenue 0.0005.
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
        assertTrue(AwInSDK.getInstance().isReadyAD(AdType.BANNER));
        AwInSDK.getInstance().showBannerAd("s_bn", "home");
        assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
        JSONObject show = report("1", "show");
        assertEquals("home", show.get("ad_place"));
        assertEquals(0.0005, show.getDoubleValue("revenue"), 1e-9);
        AwInSDK.getInstance().hideBanner(activity);
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
        host.clear();
        // Loading again with a banner already in place reports success at once, with no wait, and
        // adds no second view.
        AwInSDK.getInstance().loadBannerAd("s_bn", frame);
        assertEquals(List.of("onBannerLoadedSuccess"), host);
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void bannerLoadsAgainAfterAFailedLoad() {
        start(false);
        FrameLayout frame = new FrameLayout(activity);
        AwInSDK.getInstance().loadBannerAd("s_bad", frame);
        // A failed banner load does not block the next load into the same frame.
        waitFor(() -> host.size() == 1);
        AwInSDK.getInstance().loadBannerAd("s_bn", frame);
        waitFor(() -> host.size() == 2);
        assertEquals(List.of("onBannerLoadFailed(" + badUnitError() + ")", "onBannerLoadedSuccess"), host);
        assertTrue(AwInSDK.getInstance().isReadyAD(AdType.BANNER));
    }

    @Test
    public void preloadTimeoutReportedOnlyWhenNotLoadedInTime() throws InterruptedException {
        start(false);
        sdk.loadAd(0, "s_rv", 5, LOAD);
        // After three host calls, the 5 s load has succeeded; the 0 s load then times out before
        // finishing and still loads afterwards.
        waitFor(() -> host.size() == 1);
        sdk.loadAd(0, "s_rv2", 0, LOAD);
        Thread.sleep(300); // the Timer thread posts the timeout before the looper reaches the 100 ms load
        waitFor(() -> host.size() == 3);
        assertEquals(List.of("onRewardedLoaded", "onRewardedLoadFailed(广告加载超时)", "onRewardedLoaded"), host);
        sdk.loadAd(0, "s_rv", 1, LOAD); // loads in 100 ms: its 1 s timer stays silent
        // The test polls for 1.5 s, past the 1 s timer, and expects only the load success, for
        // four calls in all.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) idle(50);
        assertEquals(4, host.size());
    }

    @Test
    public void loadBeforeAdSdkInitializedFails() {
        start(false);
        // Clearing the network's initialized flag makes both loads fail at once. The failures are
        // asserted without waiting, and no banner view is added.
        if ("max".equals(network())) AdManager.sdkInitialized = false; else AdmobManager.initialized = false;
        FrameLayout frame = new FrameLayout(activity);
        AwInSDK.getInstance().loadBannerAd("s_bn", frame);
        AwInSDK.getInstance().loadAd(AdType.OPENAD, "s_op", 5);
        assertEquals(List.of("onBannerLoadFailed(广告SDK未初始化成功)", "onOpenAdLoadFailed(广告SDK未初始化成功)"), host);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void legacyCallsFindFormatBySceneId() {
        start(false);
        // These calls pass no format, so the scene id picks it: s_rv is rewarded and s_it is
        // interstitial.
        AwInSDK.getInstance().loadAd("s_rv", 5);
        AwInSDK.getInstance().showAd("s_it", "p");
        waitFor(() -> host.size() == 4);
        assertEquals(List.of("onRewardedLoaded", "onInterstitialLoadSuccess", "onInterstitialDisplayed", "onInterstitialClosed"), host);
    }

    @Test
    public void malformedUnitIdFailsLoad() {
        start(false);
        // A malformed unit id fails the load with the network's own error and answers "0".
        sdk.loadAd(0, "s_bad", 5, LOAD);
        waitFor(() -> host.size() == 1);
        assertEquals("onRewardedLoadFailed(" + badUnitError() + ")", host.get(0));
        assertEquals("0", unity.get(LOAD));
    }
}
