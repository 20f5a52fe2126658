/*
 * Runs the whole app once, the way Unity would, against a local SdkServer, and prints each reply
 * it gets. It launches MainActivity under Robolectric, points ApiService at the server and
 * installs a message callback that stores every reply in the unity map under its callback id. It
 * then calls initProgram, initSdk and startLogin in that order, and each step waits for its reply
 * before the next one starts. The server is stopped in finally, so a timed-out wait still frees
 * it.
 */
package com.norrono.unitysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import app.net.ApiService;
import com.norrono.app.UnionApplication;
import com.norrono.unitysdk.base.PluginManager;
import com.norrono.unitysdk.plugins.AwInSdkPlugin;
import com.zalnovio.sdk.Constants;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.SdkServer;

/** Starts the app and plays Unity's part: mvn -q test -Dtest=StartExample */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * These callback ids are the keys under which replies land in unity, so they must all differ
     * for a wait to tell one reply from another.
     */
    static final int INIT_PROGRAM = 1, INIT_SDK = 2, LOGIN = 3, LOGIN_FAIL = 4;
    /**
     * A concurrent map, because the callback may put entries from a thread other than the one
     * polling in waitFor.
     */
    final Map<Integer, String> unity = new ConcurrentHashMap<>();

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer(Constants.APP_KEY);
        server.start();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // This is set before any SDK call, so every request from initProgram onward goes to
            // the local server.
            ApiService.baseUrl = server.url();
            // Both sendMessageToLua and callCScriptFunc go to receive, so a reply counts whichever
            // channel it takes.
            UnityBridge.getInstance().setMessageCallback(new IMessageCallback() {
                public void sendMessageToLua(int id, String m) { receive(id, m); }
                public void releaseFunction(int id) { System.out.println("Unity: release callback " + id); }
                public void callCScriptFunc(int id, String m) { receive(id, m); }
            });
            AwInSdkPlugin sdk = (AwInSdkPlugin) PluginManager.getInstance().getPlugin("AwInSdk");

            UnionApplication.getApplication().initProgram(INIT_PROGRAM, "{\"appID\":\"g1\"}");
            waitFor(() -> unity.containsKey(INIT_PROGRAM));
            // The fail callback is registered before startLogin, so a failed login lands under
            // LOGIN_FAIL and the last wait can end on either outcome.
            sdk.setLoginFailCallBack(LOGIN_FAIL);
            sdk.initSdk(INIT_SDK);
            // On a first launch the privacy dialog appears and init waits for a click, so waiting
            // for INIT_SDK alone would time out there.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || unity.containsKey(INIT_SDK));
            AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
            // isShowing skips a dialog that is still the latest one but has already been
            // dismissed.
            if (privacy != null && privacy.isShowing()) {
                System.out.println("Privacy dialog shown: Agree");
                privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            waitFor(() -> unity.containsKey(INIT_SDK));
            sdk.startLogin(LOGIN);
            // The run asserts nothing more: any login answer within 20 s lets it pass.
            waitFor(() -> unity.containsKey(LOGIN) || unity.containsKey(LOGIN_FAIL));
        } finally {
            server.stop();
        }
    }

    void receive(int id, String message) {
        System.out.println("Unity: callback " + id + " <- " + message);
        unity.put(id, message);
    }

    /** Runs the main looper (its clock moves on as time passes) and lets network replies arrive, up to 20 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            // idleFor moves the looper clock on by 100 ms and runs the tasks that fall due, and
            // the sleep gives network threads real time; a call therefore costs about 150 ms of
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no reply within 20 s");
    }
}
