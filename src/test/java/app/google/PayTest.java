/*
 * Drives the SDK's payment paths as Unity would and checks three places: the Unity callback slot,
 * the fake server's order records and the billing test hooks. reset() runs before each test and
 * marks privacy agreed, clears the billing hooks and the click guard, logs out and configures
 * Google pay. pay() and indent() block until their answer arrives and then remove it, so the next
 * call can be waited on afresh. Listener-style APIs write into got, which helpers and tests poll.
 */
package app.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.auth.LoginStateChecker;
import com.alibaba.fastjson.JSONArray;
import com.android.billingclient.api.BillingTestHooks;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.SPUtils;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.Before;
import org.junit.Test;
import testutil.SdkTest;

/** Pay jobs as Unity drives them: Play purchases, web checkout, order lookups and price queries. */
public class PayTest extends SdkTest {
    /**
     * Callback id handed to setPayCallback; the pay result appears in the unity map under this
     * key.
     */
    static final int PAY = 7;
    /**
     * Answers from listener-style APIs, keyed by name; a concurrent map so listener writes and the
     * test's polling can overlap.
     */
    final Map<String, String> got = new ConcurrentHashMap<>();

    @Before
    public void reset() throws Exception {
        SPUtils.setPrivacyAgreed(); // agreed at an earlier start
        BillingTestHooks.reset();
        var last = ClickUtils.class.getDeclaredField("lastTime"); // the double-tap guard outlives the test's clock
        last.setAccessible(true);
        // With Long.MIN_VALUE the next click is far from any earlier one, so the first pay() in a
        // test is not dropped as a double tap.
        last.setLong(null, Long.MIN_VALUE);
        // Tests that need a session call login() themselves; orderLookups relies on staying logged
        // out.
        LoginStateChecker.loggedIn = false;
        // Only PAY_GOOGLE by default, so pay() goes through Play billing; pay_webType replaces the
        // list with PAY_WEB.
        server.config.put("pay_types", List.of("PAY_GOOGLE"));
        server.config.put("google_channel_id", "gp1");
    }

    /**
     * Sends a JSON order with the fixed order number o1 and price 0.99, then waits for the PAY
     * answer and removes it.
     */
    String pay(String goods) {
        sdk.setPayCallback(PAY);
        sdk.pay("{\"orderNum\":\"o1\",\"price\":0.99,\"name\":\"Gems\",\"goodsId\":\"" + goods + "\",\"serverId\":\"s1\",\"roleId\":\"r1\"}");
        waitFor(() -> unity.containsKey(PAY));
        return unity.remove(PAY);
    }

    /**
     * Asks for an order's status through queryGameIndent and returns it as an int; in these tests
     * 1 follows a paid order and 0 an unpaid one.
     */
    int indent(String order) {
        AwInSDK.getInstance().queryGameIndent(order, s -> got.put("indent", "" + s));
        waitFor(() -> got.containsKey("indent"));
        return Integer.parseInt(got.remove("indent"));
    }

    /**
     * Success JSON and failure message both go under "subs", so a test reads whichever came.
     */
    SubsIndentListener subs() {
        return new SubsIndentListener() {
            public void onSuccess(String json) { got.put("subs", json); }
            public void onFail(String msg) { got.put("subs", msg); }
        };
    }

    @Test
    public void pay_inapp_paidAndConsumed() {
        login();
        BillingTestHooks.addInapp("gems_100", "$0.99");
        // payNext lets the next purchase flow complete; pay_withoutPayNext shows the flow ending
        // as a cancel without it.
        BillingTestHooks.payNext();
        assertEquals("1", pay("gems_100"));
        assertEquals(1, server.orders.get("o1").getIntValue("status"));
        assertEquals("gems_100", server.orders.get("o1").getString("item_id"));
        assertEquals(1, indent("o1"));
        // An emptied owned list shows the in-app purchase was consumed after payment.
        waitFor(BillingTestHooks.owned::isEmpty);
    }

    @Test
    public void pay_withoutPayNext_userCancels() {
        login();
        BillingTestHooks.addInapp("gems_100", "$0.99");
        // Without payNext the callback answers 0, and the order stays at status 0 on the server.
        assertEquals("0", pay("gems_100"));
        assertEquals(0, server.orders.get("o1").getIntValue("status"));
        assertEquals(0, indent("o1"));
    }

    @Test
    public void pay_unknownProduct_failsWithMessage() {
        login();
        // An unknown product fails with the message text itself as the PAY answer, not a numeric
        // code.
        assertEquals("product not found: nope", pay("nope"));
    }

    @Test
    public void pay_subscriptionBasePlan_listedBySubsIndent() {
        login();
        BillingTestHooks.addSubsPlan("vip", "monthly", "$4.99");
        BillingTestHooks.addSubsPlan("vip", "yearly", "$49.99");
        BillingTestHooks.payNext();
        PayData p = new PayData();
        p.product_id = "vip";
        p.product_name = "VIP";
        p.amount = p.amount_usd = 4.99;
        p.amount_unit = "USD";
        p.orderNum = "o2";
        p.orderType = "subs";
        // Picks the second of two base plans; the server's item_id joins product and plan with a
        // pipe, giving "vip|yearly".
        p.basePlanId = "yearly";
        sdk.setPayCallback(PAY);
        AwInSDK.getInstance().pay(p);
        waitFor(() -> unity.containsKey(PAY));
        assertEquals("1", unity.get(PAY));
        assertEquals("vip|yearly", server.orders.get("o2").getString("item_id"));
        // Subscriptions are acknowledged, not consumed; the purchase token the server stored for
        // o2 must appear in the acknowledged set.
        waitFor(() -> BillingTestHooks.acknowledged.contains(server.orders.get("o2").getString("purchase_token")));
        AwInSDK.getInstance().querySubsIndent(subs());
        waitFor(() -> got.containsKey("subs"));
        // The first listed subscription's out_trade_no is the game's order number o2.
        assertEquals("o2", JSONArray.parseArray(got.get("subs")).getJSONObject(0).getString("out_trade_no"));
    }

    @Test
    public void pay_webType_opensPayUrl() {
        server.config.put("pay_types", List.of("PAY_WEB"));
        login();
        sdk.setPayCallback(PAY);
        sdk.pay("{\"orderNum\":\"o1\",\"price\":0.99,\"name\":\"Gems\",\"goodsId\":\"gems_100\"}");
        // Web checkout opens a VIEW intent for server.url() + "pay?order=" + the server's own
        // order_no, not the game's o1.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "pay?order=" + server.orders.get("o1").getString("order_no"), view.getDataString());
        assertEquals(0, indent("o1"));
        // Marks the order paid on the server side, as a finished web payment would; the status
        // query then reports 1.
        server.orders.get("o1").put("status", 1);
        assertEquals(1, indent("o1"));
        // The web path never answers the PAY callback; payment shows only through the order query.
        assertFalse(unity.containsKey(PAY));
    }

    @Test
    public void orderLookups_loggedOut_answerAtOnce() {
        // Logged out, both lookups answer right away (indent 0, subs with a fixed failure message)
        // and no request reaches the server.
        AwInSDK.getInstance().queryGameIndent("o1", s -> got.put("indent", "" + s));
        AwInSDK.getInstance().querySubsIndent(subs());
        assertEquals("0", got.get("indent"));
        assertEquals("未登录", got.get("subs"));
        assertEquals(0, server.count("queryGameIndent"));
    }

    @Test
    public void queryLocalPriceInapp_catalogueAsJson_emptyAsEmptyList_busyIgnored() {
        BillingTestHooks.addInapp("gems_100", "$0.99");
        AwInSDK.getInstance().queryLocalPriceInapp(List.of("gems_100", "nope"), (k, j) -> got.put("first", k + j));
        // Issued while the first query is still running, so this one gets no answer at all, as the
        // last assert checks.
        AwInSDK.getInstance().queryLocalPriceInapp(List.of(), (k, j) -> got.put("busy", k + j));
        waitFor(() -> got.containsKey("first"));
        // The answer is a type code (1 for in-app) followed by a JSON array; the unknown id "nope"
        // is left out.
        assertEquals("1[{\"product_id\":\"gems_100\",\"price\":\"$0.99\"}]", got.get("first"));
        assertFalse(GoogleBillingQuery.querying);
        // Once querying is false, a new query runs, and an empty id list answers "1[]" instead of
        // being ignored.
        AwInSDK.getInstance().queryLocalPriceInapp(List.of(), (k, j) -> got.put("empty", k + j));
        waitFor(() -> got.containsKey("empty"));
        assertEquals("1[]", got.get("empty"));
        assertFalse(got.containsKey("busy"));
    }

    @Test
    public void queryLocalPriceSubs_firstPlanEach_groupListsEveryPlan() {
        BillingTestHooks.addSubsPlan("vip", "monthly", "$1.99");
        BillingTestHooks.addSubsPlan("vip", "yearly", "$9.99");
        AwInSDK.getInstance().queryLocalPriceSubs(List.of("vip"), (k, j) -> got.put("subs", k + j));
        waitFor(() -> got.containsKey("subs"));
        // Subs use type code 2 and list one plan per product, the first added, here monthly at
        // $1.99.
        assertEquals("2[{\"product_id\":\"vip\",\"base_plan_id\":\"monthly\",\"price\":\"$1.99\"}]", got.get("subs"));
        // The group query lists every plan of one product, so yearly at $9.99 appears as well.
        AwInSDK.getInstance().queryLocalPriceSubsGroup("vip", (k, j) -> got.put("group", k + j));
        waitFor(() -> got.containsKey("group"));
        assertTrue(got.get("group"), got.get("group").startsWith("2[{") && got.get("group").contains("\"yearly\",\"price\":\"$9.99\""));
    }
}
