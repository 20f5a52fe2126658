/*
 * Base for the login and account tests. Before each test it resets the SDK to logged out, turns
 * Facebook login on in the server config and marks privacy as agreed. Helpers run initSdk and
 * register the callbacks, wait for the next login message in the unity map, and answer the sign-in
 * or share screens the SDK starts for a result. init() must run before the login helpers, since it
 * registers the callback ids they wait on.
 */
package app.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import app.auth.LoginStateChecker;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.util.SPUtils;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import testutil.SdkTest;

/** What the login and account tests share. */
abstract class AccountCase extends SdkTest {
    /**
     * Callback ids; each message sent to one of these ids lands in unity under that id.
     */
    static final int FAIL = 9003, OUT = 9004, BIND = 9005, INVITE = 9006;

    @Before
    public void loggedOut() {
        LoginStateChecker.loggedIn = false;
        server.config.put("fb_switch", 1);
        SPUtils.setPrivacyAgreed(); // agreed at an earlier start
    }

    /** Unity's initSdk; Unity's login, fail, logout and bind callbacks registered. */
    void init() {
        sdk.initSdk(INIT);
        // Waiting for a getSdkConfig request as well as the init answer means the server config,
        // such as fb_switch, has been fetched before any login starts.
        waitFor(() -> unity.containsKey(INIT) && server.count("getSdkConfig") > 0);
        idle(100);
        sdk.fastLogin(LOGIN);
        sdk.setLoginFailCallBack(FAIL);
        sdk.setLogoutCallback(OUT);
        sdk.setBindCallBack(BIND);
    }

    /** The next account Unity's login callback receives. */
    JSONObject nextLogin(Runnable start) {
        // The old message is removed first, so waitFor only sees the message produced by start and
        // not an earlier login.
        unity.remove(LOGIN);
        start.run();
        waitFor(() -> unity.containsKey(LOGIN));
        return JSONObject.parseObject(unity.get(LOGIN));
    }

    JSONObject guest() {
        init();
        return nextLogin(() -> sdk.startLogin(LOGIN));
    }

    /** Waits for the screen (sign-in, share) started for request code `code` and answers it. */
    Intent answer(int code, int result, Intent data) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        // The request code tells which flow started the screen; in these tests 869 is Google
        // sign-in and 64206 is Facebook.
        assertEquals(code, r.requestCode);
        shadowOf(activity).receiveResult(r.intent, result, data);
        // The started intent is returned so callers can check what the SDK put in it.
        return r.intent;
    }

    static Intent with(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    static AlertDialog dialog() {
        // Idling first lets posted work run, so a dialog shown asynchronously is present. The
        // result is null when no dialog has been shown.
        idle(10);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
