/*
 * Exercises game API calls in two forms: the AwInSDK listener form, recorded by Rec, and the sdk
 * bridge's Unity-id form, read from the unity map. Each test starts logged out. next() and
 * unityJson() wait for one answer and remove it, so answers are read in order. The fake server's
 * down flag, stop() and exchangeCodes let tests choose the reply: an app code, HTTP 503 or no
 * connection.
 */
package app.net;

import static org.junit.Assert.*;

import app.auth.LoginStateChecker;
import app.result.ApiResult;
import app.rx.ApiError;
import app.rx.RxSchedulers;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.*;
import com.zalnovio.sdk.util.SPUtils;
import io.reactivex.Observable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import testutil.SdkTest;

/** Game API jobs (user data, game config, exchange, exeCmd), logout, ad report retry, and the error rules under them. */
public class NetTest extends SdkTest {
    /**
     * Unity callback ids; distinct values keep each answer in its own slot of the unity map.
     */
    static final int OK = 9101, FAIL = 9102, EX = 9103, OUT = 9104, SHOW = 9105;

    /** Records every data/command callback as "ok:data" or "fail:code:msg". */
    static class Rec extends CopyOnWriteArrayList<String> implements GameUserDataCallback, GameConfigDataCallback,
            SaveUserGameDataCallback, SaveGameConfigDataCallback, ExeCmdListener {
        public void onSuccess(String data) { add("ok:" + data); }
        public void onFail(int code, String msg) { add("fail:" + code + ":" + msg); }
        /**
         * The ExeCmdListener forms drop the cmd name, so both interfaces record the same shape.
         */
        public void onSuccess(String cmd, String json) { add("ok:" + json); }
        public void onFail(String cmd, int code, String error) { add("fail:" + code + ":" + error); }
    }

    /**
     * Shared by every call in a test; a copy-on-write list, so callbacks and the waiting test can
     * use it at the same time.
     */
    final Rec rec = new Rec();

    @Before
    public void loggedOut() {
        LoginStateChecker.loggedIn = false;
    }

    String next() {
        waitFor(() -> !rec.isEmpty());
        // remove(0) takes the oldest answer, keeping arrival order.
        return rec.remove(0);
    }

    JSONObject unityJson(int id) {
        waitFor(() -> unity.containsKey(id));
        // The answer is removed, so a later call with the same id is waited for afresh.
        return JSONObject.parseObject(unity.remove(id));
    }

    @Test
    public void userGameData_savedThenRead_notLoggedInSendsNothing() {
        initSdk();
        AwInSDK.getInstance().saveUserGameData("{\"lvl\":3}", rec);
        AwInSDK.getInstance().getUserGameData(rec);
        idle(300);
        // Logged out, both calls show this toast, send no request and never call back.
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("saveUserGameData") + server.count("getUserGameData"));
        assertTrue(rec.isEmpty());
        sdk.startLogin(LOGIN);
        waitFor(() -> unity.containsKey(LOGIN));
        AwInSDK.getInstance().saveUserGameData("{\"lvl\":3}", rec);
        // Saving answers with the saved data, and reading it back returns the same.
        assertEquals("ok:{\"lvl\":3}", next());
        AwInSDK.getInstance().getUserGameData(rec);
        assertEquals("ok:{\"lvl\":3}", next());
    }

    @Test
    public void gameConfigData_savedThenRead() {
        login();
        AwInSDK.getInstance().saveGameConfigData("motd", "hi", rec);
        assertEquals("ok:hi", next());
        AwInSDK.getInstance().getGameConfigData("motd", rec);
        assertEquals("ok:hi", next());
    }

    @Test
    public void exchangeGameProp_onceThenRefused() {
        login();
        server.exchangeCodes.put("GIFT1", "gold:100");
        sdk.exchangeGameProp("GIFT1", EX);
        JSONObject first = unityJson(EX);
        // First use gives code 0 with the reward as data; reuse gives code 14.
        assertEquals(0, first.getIntValue("code"));
        assertEquals("gold:100", first.getString("data"));
        sdk.exchangeGameProp("GIFT1", EX);
        assertEquals(14, unityJson(EX).getIntValue("code"));
    }

    @Test
    public void exeCmd_knownSucceedsUnknownFails() {
        login();
        sdk.exeCmd("echo", "hi", OK, FAIL);
        waitFor(() -> unity.containsKey(OK));
        // Success goes to the OK id with the command's output, and failure goes to FAIL with the
        // error text.
        assertEquals("hi", unity.get(OK));
        sdk.exeCmd("nope", "", OK, FAIL);
        waitFor(() -> unity.containsKey(FAIL));
        assertEquals("unknown cmd", unity.get(FAIL));
    }

    @Test
    public void logout_clearInfoTwoKeepAccountThree() {
        sdk.setLogoutCallback(OUT);
        String account = JSONObject.parseObject(login()).getString("account");
        String token = SPUtils.getToken();
        // logout(true) answers 2, removes the token on the server and clears the stored user info.
        AwInSDK.getInstance().logout(true);
        waitFor(() -> "2".equals(unity.get(OUT)) && !server.tokens.containsKey(token));
        unity.remove(OUT);
        assertNull(SPUtils.getUserInfo());
        // Drops the old LOGIN answer so the wait below sees the new login.
        unity.remove(LOGIN);
        sdk.startLogin(LOGIN);
        waitFor(() -> unity.containsKey(LOGIN));
        // logout(false) answers 3 and keeps the stored account but empties the token.
        AwInSDK.getInstance().logout(false);
        waitFor(() -> "3".equals(unity.get(OUT)));
        assertEquals(account, SPUtils.getUserInfo().account);
        assertEquals("", SPUtils.getToken());
    }

    @Test
    public void adReport_failedWhileDown_resentByRetryFailEvent() {
        server.config.put("ad_switch", 1);
        server.config.put("ad_network", "max");
        server.config.put("interstitial_ad_ids", new JSONObject().fluentPut("s1", "0123456789abcdef"));
        login();
        // With the server down, the ad reports fail and are kept in aw_sdk_sp_fail_event; the wait
        // looks for the close report.
        server.down = true;
        sdk.showAd(1, "s1", "p1", SHOW);
        waitFor(() -> SPUtils.getValue("aw_sdk_sp_fail_event").contains("close"));
        assertEquals(0, server.count("adReport"));
        server.down = false;
        // retryFailEvent resends the stored reports once the server is back up.
        SPUtils.retryFailEvent();
        waitFor(() -> server.count("adReport") == 2);
        // the two are re-sent at once, so they may arrive in either order
        JSONObject shown = server.received.stream().filter(r -> "adReport".equals(r.get("path"))).map(r -> r.getJSONObject("params")
                .getJSONObject("data")).filter(d -> "show".equals(d.getString("action_type"))).findFirst().get();
        assertEquals("p1", shown.getString("ad_place"));
    }

    @Test
    public void apiErrors_replyCodeHttpStatusOrNoAnswer() {
        ApiResult bad = new ApiResult();
        bad.code = 12;
        bad.msg = "token invalid";
        // handleResult turns a nonzero reply code into an ApiError carrying that code, while a
        // default ApiResult passes through as one value.
        Throwable e = Observable.just(bad).compose(RxSchedulers.handleResult()).test().errors().get(0);
        assertEquals(12, ((ApiError) e).code);
        Observable.just(new ApiResult()).compose(RxSchedulers.handleResult()).test().assertValueCount(1);

        login();
        AwInSDK.getInstance().exeCmd("nope", "", rec);
        // An unknown command gets the server's app code 13.
        assertEquals("fail:13:unknown cmd", next());
        server.down = true;
        AwInSDK.getInstance().exeCmd("echo", "x", rec);
        // With the server down, HTTP status 503 becomes the code.
        assertTrue(next().startsWith("fail:503:"));
        server.exchangeCodes.put("GIFT2", "gem");
        sdk.exchangeGameProp("GIFT2", EX);
        assertEquals(503, unityJson(EX).getIntValue("code"));
        // Unlike ad reports, these failed exchange and exeCmd calls are not stored for retry.
        assertEquals("", SPUtils.getValue("aw_sdk_sp_fail_event"));
        server.stop();
        AwInSDK.getInstance().exeCmd("echo", "x", rec);
        // With no server at all, the code is -1.
        assertTrue(next().startsWith("fail:-1:"));
    }
}
