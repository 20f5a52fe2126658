/*
 * Checks event upload to the data center by reporting events through AwInSDK, then polling
 * server.events and the SDK's temporary store TEMP. Uploads run on a timer, so the waits use
 * waitLong's longer limit.
 */
package app.net;

import static org.junit.Assert.*;

import app.auth.LoginStateChecker;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.SPUtils;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.junit.Test;
import testutil.SdkTest;

/** Data-center jobs: event upload (3 s timer, two ticks per batch), wrong key, online event, 60-event cap. */
public class EventUploadTest extends SdkTest {
    /**
     * Shared-preferences key that holds a batch while it is sent; an event leaves it only after
     * its upload succeeds.
     */
    static final String TEMP = "aw_sdk_sp_user_event_v3_temporary";

    /** Like waitFor, with room for the upload timer's two ticks. */
    static void waitLong(BooleanSupplier done) {
        // 15 s leaves a wide margin over two 3 s ticks.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached within 15 s");
            idle(100);
        }
    }

    List<JSONObject> uploaded(String id) {
        return server.events.stream().filter(e -> id.equals(e.getString("event_id"))).collect(Collectors.toList());
    }

    String account() {
        // Logs out first, so login() performs a fresh login each time.
        LoginStateChecker.loggedIn = false;
        return JSONObject.parseObject(login()).getString("account");
    }

    @Test
    public void platformEventReport_reachesDataCenterAndLeavesTemporary() {
        String account = account();
        AwInSDK.getInstance().platformEventReport("level_up", Map.of("level", 3));
        waitLong(() -> !uploaded("level_up").isEmpty() && !SPUtils.getValue(TEMP).contains("level_up"));
        JSONObject e = uploaded("level_up").get(0);
        assertEquals(3, e.getJSONObject("properties").getIntValue("level"));
        assertEquals(account, e.getString("user_id"));
        // The event is gone from the main event store too, not only from the temporary one.
        assertFalse(SPUtils.getValue("aw_sdk_sp_user_event_v3").contains("level_up"));
    }

    @Test
    public void eventUpload_wrongKeyKeepsBatchUntilKeyRight() {
        account();
        // With the server's dc secret changed, uploads are refused, and the batch must stay in
        // TEMP.
        server.dcSecret = "changed";
        AwInSDK.getInstance().platformEventReport("level_up", Map.of("level", 4));
        waitLong(() -> SPUtils.getValue(TEMP).contains("level_up"));
        // Idles 7 s, past two more ticks, to show that no retry gets through with the wrong key.
        for (long end = System.currentTimeMillis() + 7000; System.currentTimeMillis() < end; ) idle(100);
        assertTrue(uploaded("level_up").isEmpty());
        assertTrue(SPUtils.getValue(TEMP).contains("level_up"));
        // Restoring the secret lets the kept batch go out exactly once.
        server.dcSecret = "dc-secret-1";
        waitLong(() -> uploaded("level_up").size() == 1 && !SPUtils.getValue(TEMP).contains("level_up"));
    }

    @Test
    public void onlineEvent_onlyWhileActiveAndLoggedIn() {
        account();
        controller.pause();
        long paused = System.currentTimeMillis();
        // Sent while paused; no sys.online event may carry a time inside the paused window.
        ReportManager.sendOnlineEvent();
        idle(100);
        long resumed = System.currentTimeMillis();
        controller.resume();
        ReportManager.sendOnlineEvent();
        waitLong(() -> uploaded("sys.online").stream().anyMatch(e -> e.getLongValue("event_time") >= resumed));
        for (JSONObject e : uploaded("sys.online")) {
            long t = e.getLongValue("event_time");
            assertFalse("sent while paused", t >= paused && t < resumed);
            // Each online event reports online_time 30.
            assertEquals(30, e.getJSONObject("properties").getIntValue("online_time"));
        }
    }

    @Test
    public void eventUpload_sendsAtMost60PerUserAtOnce() {
        account();
        // 65 events with no properties.
        for (int i = 0; i < 65; i++) AwInSDK.getInstance().platformEventReport("e", null);
        int[] seen = {0};
        waitLong(() -> {
            int n = uploaded("e").size();
            // Growth between two polls stands for one upload, so 60 then 5 passes while 65 at once
            // fails.
            assertTrue("one upload carried " + (n - seen[0]), n - seen[0] <= 60);
            seen[0] = n;
            return n == 65;
        });
    }
}
