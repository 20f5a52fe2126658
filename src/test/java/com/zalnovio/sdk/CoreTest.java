package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import app.ads.AdManager;
import com.alibaba.fastjson.JSONObject;
import com.norrono.unitysdk.MainActivity;
import com.norrono.unitysdk.base.PluginManager;
import com.norrono.unitysdk.plugins.AwInSdkPlugin;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.ExitListener;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testutil.SdkTest;

/** SDK core jobs, driven as Unity drives them, against the server stand-in. */
public class CoreTest extends SdkTest {
    /**
     * These ids are kept apart from SdkTest's INIT (9001) and LOGIN (9002), so that each reply
     * stays under its own key in unity.
     */
    static final int AD = 9003, PAY = 9004;
    /**
     * Copy-on-write, so listener callbacks can add entries while waitFor reads the list.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * The ad callback is set before initSdk so the ad init result is reported under AD. This
     * helper waits only for the dialog, so it suits first launches, where privacy is still asked.
     */
    AlertDialog startInit() {
        sdk.setInitAdSdkCallBack(AD);
        sdk.initSdk(INIT);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void listenInit() {
        AwInSDK.getInstance().setAwInitListener(new AwInitListener() {
            public void onInitSuccess() { heard.add("ok"); }
            public void onInitFail(String msg) { heard.add("fail " + msg); }
        });
    }

    @Test
    public void privacyAgreeLoadsConfigAndInitsAds() {
        // The config is filled before init, because it is fetched only once privacy is agreed. The
        // asserts below check that rewarded_ad_ids reaches AdManager.rewardedAdIds and pay_types
        // reaches Constants.PAY_TYPE_LIST.
        server.config.fluentPut("ad_switch", 1).fluentPut("ad_network", "max")
                .fluentPut("rewarded_ad_ids", new JSONObject().fluentPut("s1", "unit1"))
                .put("pay_types", Arrays.asList("PAY_GOOGLE"));
        AlertDialog privacy = startInit();
        assertTrue(privacy.isShowing());
        // Until the user answers, init sends Unity nothing.
        assertFalse(unity.containsKey(INIT));
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only AD is awaited, and the test expects INIT to be answered by then.
        waitFor(() -> unity.containsKey(AD));
        assertEquals("1", unity.get(INIT));
        assertEquals("1", unity.get(AD));
        assertEquals("unit1", AdManager.rewardedAdIds.get("s1"));
        assertEquals(Arrays.asList("PAY_GOOGLE"), Constants.PAY_TYPE_LIST);
    }

    @Test
    public void privacyRejectSendsNothing() {
        listenInit();
        startInit().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // This half-second gives any stray request time to arrive before the check that the server
        // got none.
        idle(500);
        assertFalse(unity.containsKey(INIT));
        assertEquals(0, server.received.size());
        assertEquals(Arrays.asList("fail privacy rejected"), heard);
    }

    @Test
    public void secondLaunchAsksNoPrivacyAndActivatesOnce() {
        // The first init, with privacy agreed, reports activation once.
        initSdk();
        waitFor(() -> server.count("activeReport") == 1);
        // A second activity launch in the same process acts as the next app start. Resetting the
        // dialog shadow and clearing unity means neither the old dialog nor the old INIT reply can
        // satisfy the checks.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlertDialog.reset();
        unity.clear();
        AwInSdkPlugin again = (AwInSdkPlugin) PluginManager.getInstance().getPlugin("AwInSdk");
        again.initSdk(INIT);
        // Each agreed init asks for the audit config beside the SDK config.
        waitFor(() -> unity.containsKey(INIT) && server.count("getExtraGameConfig") == 2);
        idle(300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", unity.get(INIT));
        // activeReport is still 1, so the relaunch did not report activation again.
        assertEquals(1, server.count("activeReport"));
    }

    @Test
    public void extraGameConfigGetsServerAudit() {
        server.audit.put("audit", 1);
        // The listener is registered before init, and it hears the server's audit object as raw
        // JSON once init has run.
        AwInSDK.getInstance().getExtraGameConfig(heard::add);
        initSdk();
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("{\"audit\":1}"), heard);
    }

    @Test
    public void extraGameConfigGetsEmptyJsonWithServerDown() {
        // With the server down, the listener still hears once, and with "{}".
        AwInSDK.getInstance().getExtraGameConfig(heard::add);
        server.down = true;
        startInit().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("{}"), heard);
    }

    @Test
    public void exitDialogConfirmFinishesCancelStays() {
        initSdk();
        ExitListener l = new ExitListener() {
            public void onSuccess() { heard.add("success"); }
            public void onCancel() { heard.add("cancel"); }
        };
        // The same listener is used for both dialogs, so heard builds up: cancel first, then
        // success.
        AwInSDK.getInstance().exitGame(activity, l);
        // This short idle lets the posted dialog show before its button is clicked.
        idle(10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(Arrays.asList("cancel"), heard);
        assertFalse(activity.isFinishing());
        AwInSDK.getInstance().exitGame(activity, l);
        idle(10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(Arrays.asList("cancel", "success"), heard);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payTwiceWithinOneSecondIsAnsweredOnce() {
        // These values are set before login(), so the init it runs loads them.
        server.config.fluentPut("google_channel_id", "gc1").put("pay_types", Arrays.asList("PAY_GOOGLE"));
        login();
        sdk.setPayCallback(PAY);
        // The %s placeholder takes the order number: o1, o2, o3.
        String order = "{\"orderNum\":\"%s\",\"price\":0.99,\"name\":\"Gems\",\"goodsId\":\"gems_100\",\"payType\":\"0\"}";
        sdk.pay(String.format(order, "o1"));
        // Two pays back to back must give only one getPayResult request, which the count of 1
        // checks; the test does not check which order won.
        sdk.pay(String.format(order, "o2"));
        waitFor(() -> server.count("getPayResult") == 1);
        // This moves the main looper clock a second on, past the window, so that o3 is accepted
        // and it is the o3 order that reaches the server.
        idle(1000);
        assertEquals(1, server.count("getPayResult"));
        sdk.pay(String.format(order, "o3"));
        waitFor(() -> server.count("getPayResult") == 2);
        assertEquals("o3", server.last("getPayResult").getString("out_trade_no"));
    }

    @Test
    public void emptyEmailToastsAndSendsNothing() {
        initSdk();
        // An empty address is stopped in the SDK with a toast, and no request is sent.
        AwInSDK.getInstance().sendEmailVerifyCode("");
        idle(300);
        assertEquals("The email is Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("sendEmailVerifyCode"));
    }

    @Test
    public void configFailureReachesInitFailListener() {
        listenInit();
        server.down = true;
        startInit().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the config fetch failing, the ad init reports "0" and the init listener hears
        // exactly one failure.
        waitFor(() -> unity.containsKey(AD));
        assertEquals("0", unity.get(AD));
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("fail"));
        // A sign made with another key is refused by the server: the SDK reports it as an init failure.
        server.down = false;
        heard.clear();
        // Constants.APP_KEY is static and outlives this test, so it is saved and put back in
        // finally even if the wait fails.
        String key = Constants.APP_KEY;
        Constants.APP_KEY = "other_key";
        try {
            // The plugin is bypassed here, and privacy was already agreed by the click above.
            AwInSDK.getInstance().initSDK(activity);
            waitFor(() -> !heard.isEmpty());
        } finally {
            Constants.APP_KEY = key;
        }
        assertEquals(Arrays.asList("fail bad sign"), heard);
        // Neither the down-server attempt nor the badly signed one shows up as a getSdkConfig
        // request.
        assertEquals(0, server.count("getSdkConfig"));
    }
}
