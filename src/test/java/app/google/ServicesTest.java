/*
 * Calls AwInSDK service methods as Unity would, then reads the fake server and the static recorder
 * fields on the analytics, push and help-desk library classes (TDAnalytics.tracked,
 * FirebaseAnalytics.logged, AppsFlyerLib events, Adjust.tracked, AIHelpSupport configs). Each test
 * starts with privacy already agreed, and most log in through login() or account(). Switches such
 * as td_switch, aihelp_switch and fcm_switch are put in server.config before login or init, so the
 * service is on for that test.
 */
package app.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import app.aihelp.AIHelpState;
import cn.thinkingdata.analytics.TDAnalytics;
import com.adjust.sdk.Adjust;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AiHelpUserData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.util.SPUtils;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.aihelp.init.AIHelpSupport;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import testutil.SdkTest;

/** Review, AIHelp, analytics, Adjust, push, game report, float ball and emulator check, as Unity reaches them. */
public class ServicesTest extends SdkTest {
    /**
     * Listener answers keyed by name; values are Objects because counts, messages and maps are all
     * stored.
     */
    final Map<String, Object> got = new ConcurrentHashMap<>();

    @Before
    public void agreed() {
        SPUtils.setPrivacyAgreed(); // agreed at an earlier start
    }

    String account() {
        // login() returns the login JSON; only its account field is kept.
        return JSONObject.parseObject(login()).getString("account");
    }

    @Test
    public void review_initThenStart_succeedsOnce() {
        login();
        AwInSDK.getInstance().setReviewListener(new ReviewListener() {
            // merge counts successes, so a second success would show as 2.
            public void onSuccess() { got.merge("ok", 1, (a, b) -> (int) a + 1); }
            public void onFail(String msg) { got.put("fail", msg); }
        });
        AwInSDK.getInstance().reviewInit();
        // reviewStart needs reviewInit's result, and the short idle lets it arrive.
        idle(50);
        AwInSDK.getInstance().reviewStart(activity);
        waitFor(() -> got.containsKey("ok"));
        // A second start without a new init fails with "review not ready", and the success count
        // stays at 1.
        AwInSDK.getInstance().reviewStart(activity);
        waitFor(() -> got.containsKey("fail"));
        assertEquals("review not ready", got.get("fail"));
        assertEquals(1, got.get("ok"));
    }

    @Test
    public void aiHelp_showUserInfoAndUnreadCount_reachAIHelp() {
        server.config.put("aihelp_switch", 1);
        String account = account();
        // AIHelp becomes initialized some time after login when aihelp_switch is 1, and the calls
        // below assume that.
        waitFor(() -> AIHelpState.initialized);
        AwInSDK.getInstance().showAIHelper("E1", "hi");
        assertEquals("E1", AIHelpSupport.lastApiConfig.entranceId);
        assertEquals("hi", AIHelpSupport.lastApiConfig.welcomeMessage);
        AiHelpUserData u = new AiHelpUserData();
        u.serverId = "s1";
        u.roleId = "1002";
        u.nickName = "Ann";
        AwInSDK.getInstance().updateAiHelperUserInfo(u);
        // The user name joins serverId, roleId and nickName with hyphens, giving s1-1002-Ann;
        // userId is the logged-in account.
        assertEquals("s1-1002-Ann", AIHelpSupport.lastUserConfig.userName);
        assertEquals(account, AIHelpSupport.lastUserConfig.userId);
        AIHelpSupport.unreadCount = 3;
        // The count comes from AIHelpSupport.unreadCount, which is set to 3 just above.
        AwInSDK.getInstance().AIHelpFetchUnreadMessageCount(n -> got.put("count", n));
        waitFor(() -> got.containsKey("count"));
        assertEquals(3, got.get("count"));
    }

    @Test
    public void aiHelp_off_onlyLogs() {
        // Clearing the last configs and setting a nonzero count lets the asserts tell the off
        // switch apart from a real call.
        AIHelpSupport.lastApiConfig = null;
        AIHelpSupport.lastUserConfig = null;
        AIHelpSupport.unreadCount = 3;
        login();
        AwInSDK.getInstance().showAIHelper("E1", "hi");
        AwInSDK.getInstance().updateAiHelperUserInfo(new AiHelpUserData());
        AwInSDK.getInstance().AIHelpFetchUnreadMessageCount(n -> got.put("count", n));
        assertNull(AIHelpSupport.lastApiConfig);
        assertNull(AIHelpSupport.lastUserConfig);
        // With AIHelp off, the count listener still answers, but with 0 rather than the 3 set
        // above.
        assertEquals(0, got.get("count"));
    }

    @Test
    public void thinkingData_eventAndUserProperties_reachTD() {
        server.config.put("td_switch", 1);
        login();
        AwInSDK.getInstance().platformEventReportToTD("lv", Map.of("a", 1));
        // The newest tracked event is the last one in the list.
        TDAnalytics.Event e = TDAnalytics.tracked.get(TDAnalytics.tracked.size() - 1);
        assertEquals("lv", e.name());
        assertEquals(1, e.properties().get("a"));
        // Type 1 sets a user property; type 5 with the same key removes it, as the next two
        // asserts show.
        AwInSDK.getInstance().eventReportToTDAttribute(1, Map.of("vip", 1));
        assertEquals(1, TDAnalytics.userProps.get("vip"));
        AwInSDK.getInstance().eventReportToTDAttribute(5, Map.of("vip", 0));
        assertFalse(TDAnalytics.userProps.containsKey("vip"));
    }

    @Test
    public void newUserLogin_sendsRegistrationReports() {
        server.config.fluentPut("td_switch", 1).fluentPut("af_switch", 1).fluentPut("af_dev_key", "af1")
                .fluentPut("adjust_switch", 1).fluentPut("adjust_register_event", "reg1");
        TDAnalytics.tracked.clear(); // recorders are static, shared by this class's tests
        FirebaseAnalytics.logged.clear();
        AppsFlyerLib.getInstance().events.clear();
        Adjust.tracked.clear();
        String account = account();
        // A new guest account produces te_mobile_reg with the account id and register_type
        // LOGIN_GUEST, plus sign_up, af_complete_registration and the Adjust event token reg1
        // taken from config.
        assertTrue(TDAnalytics.tracked.stream().anyMatch(e -> e.name().equals("te_mobile_reg")
                && account.equals(e.properties().get("accountid")) && "LOGIN_GUEST".equals(e.properties().get("register_type"))));
        FirebaseAnalytics.Event f = FirebaseAnalytics.logged.get(0);
        assertEquals("sign_up", f.name());
        assertEquals(account, f.params().getString("uid"));
        assertEquals("af_complete_registration", AppsFlyerLib.getInstance().events.get(0).name());
        assertEquals("reg1", Adjust.tracked.get(0).token);
        sdk.startLogin(LOGIN); // a returning user: no second registration
        idle(500);
        // Both counts stay at 1, so the registration reports belong to the new account only.
        assertEquals(1, FirebaseAnalytics.logged.size());
        assertEquals(1, Adjust.tracked.size());
    }

    @Test
    public void initSdk_withAdjust_reportsAttributionOnce() {
        server.config.put("adjust_switch", 1);
        initSdk();
        // Waits for the first report, then idles 300 ms more so any duplicate would arrive before
        // counting.
        waitFor(() -> server.count("adjustDataReport") > 0);
        idle(300);
        assertEquals(1, server.count("adjustDataReport"));
        // The report carries tracker_name Organic and device_id equal to Constants.OAID.
        assertEquals("Organic", server.last("adjustDataReport").getString("tracker_name"));
        assertEquals(Constants.OAID, server.last("adjustDataReport").getString("device_id"));
    }

    @Test
    public void pushNotification_reachesServer() {
        server.config.put("fcm_switch", 1);
        login();
        AwInSDK.getInstance().pushNotification("Hi", "Body");
        waitFor(() -> server.count("pushNotification") > 0);
        JSONObject p = server.last("pushNotification");
        // The FCM token sent as registration_token starts with fcm-.
        assertTrue(p.getString("registration_token").startsWith("fcm-"));
        assertEquals("Hi", p.getString("title"));
        assertEquals("Body", p.getString("body"));
        // With the token emptied, a second push sends nothing, and the count stays at 1.
        Constants.FIREBASE_TOKEN = "";
        AwInSDK.getInstance().pushNotification("Hi", "Body");
        idle(300);
        assertEquals(1, server.count("pushNotification"));
    }

    @Test
    public void resumeWithExtras_handsRemoteMessageToListener() {
        server.config.put("fcm_switch", 1);
        login();
        AwInSDK.getInstance().setMessageReceivedListener(m -> got.put("data", m.getData()));
        // Extras on the activity's intent at resume are passed to the listener as the message's
        // data map.
        activity.setIntent(new Intent().putExtra("k", "v"));
        controller.pause().resume();
        assertEquals(Map.of("k", "v"), got.get("data"));
    }

    @Test
    public void gameReport_sends202Report() {
        login();
        GameReportData d = new GameReportData();
        d.serverId = "s1";
        d.roleId = "r1";
        AwInSDK.getInstance().gameReport(d);
        waitFor(() -> server.count("createRoleReport") > 0);
        JSONObject p = server.last("createRoleReport");
        // gameReport posts to createRoleReport with type 202 and nests serverId and roleId under
        // data.
        assertEquals(202, p.getIntValue("type"));
        assertEquals("s1", p.getJSONObject("data").getString("serverId"));
        assertEquals("r1", p.getJSONObject("data").getString("roleId"));
    }

    @Test
    public void floatBall_showsOpensAccountScreenAndHides() {
        String account = account();
        AwInSDK.getInstance().showFloatBall();
        idle(10);
        // The ball is found by its view tag aw_float_ball under the content view.
        View ball = activity.findViewById(android.R.id.content).findViewWithTag("aw_float_ball");
        ball.performClick();
        idle(10);
        // Clicking the ball opens a dialog titled with the logged-in account.
        assertEquals("Account: " + account, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Pausing removes the ball, and it returns only after resume plus window focus.
        controller.pause();
        assertNull(activity.findViewById(android.R.id.content).findViewWithTag("aw_float_ball"));
        controller.resume().windowFocusChanged(true);
        assertNotNull(activity.findViewById(android.R.id.content).findViewWithTag("aw_float_ball"));
        // hintFloatBall removes the ball from the content view.
        AwInSDK.getInstance().hintFloatBall();
        idle(10);
        assertNull(activity.findViewById(android.R.id.content).findViewWithTag("aw_float_ball"));
    }

    @Test
    public void isEmulator_trueUnderRobolectric() {
        // The device properties Robolectric reports count as an emulator.
        assertTrue(AwInSDK.getInstance().isEmulator(activity));
    }
}
