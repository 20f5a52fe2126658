package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import app.net.ApiService;
import com.norrono.unitysdk.IMessageCallback;
import com.norrono.unitysdk.MainActivity;
import com.norrono.unitysdk.UnityBridge;
import com.norrono.unitysdk.base.PluginManager;
import com.norrono.unitysdk.plugins.AwInSdkPlugin;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.SdkServer;

/** Launches the app as the manifest does, with the SDK server stand-in on loopback, and records what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    public static final String APP_KEY = "test_app_key_123";
    public static final int INIT = 9001, LOGIN = 9002;
    protected SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected AwInSdkPlugin sdk;
    protected final Map<Integer, String> unity = new ConcurrentHashMap<>();

    @Before
    public void launch() {
        server = new SdkServer(APP_KEY);
        server.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ApiService.baseUrl = server.url();
        UnityBridge.getInstance().setMessageCallback(new IMessageCallback() {
            public void sendMessageToLua(int id, String m) { unity.put(id, String.valueOf(m)); }
            public void releaseFunction(int id) { }
            public void callCScriptFunc(int id, String m) { } // replies reach Unity through sendMessageToLua
        });
        sdk = (AwInSdkPlugin) PluginManager.getInstance().getPlugin("AwInSdk");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock moving on with real time, until done holds; fails after 20 s (a loaded machine is slow). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached within 20 s");
            idle(50);
        }
    }

    /** Advances the main looper by ms (real time too, so network replies can arrive). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try { Thread.sleep(Math.min(ms, 50)); } catch (InterruptedException e) { throw new RuntimeException(e); }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Unity's initSdk with the privacy dialog agreed to; returns when Unity got the init answer. */
    protected void initSdk() {
        sdk.initSdk(INIT);
        waitFor(() -> unity.containsKey(INIT) || privacyDialog() != null);
        if (privacyDialog() != null) privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> unity.containsKey(INIT) && server.count("getSdkConfig") > 0);
        idle(100);
    }

    static AlertDialog privacyDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** initSdk, then Unity's startLogin; returns the account JSON Unity received. */
    protected String login() {
        initSdk();
        sdk.startLogin(LOGIN);
        waitFor(() -> unity.containsKey(LOGIN));
        return unity.get(LOGIN);
    }
}
