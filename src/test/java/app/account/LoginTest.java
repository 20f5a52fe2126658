/*
 * Login tests for guest, stored-token, Google, Facebook, VK, Play Games and email sign-in, each
 * started by init() from the logged-out state. platformLogin and cancelled answer the platform's
 * sign-in screen with OK or cancel. They return the resulting login message or fail message.
 */
package app.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.AwInSDK;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login jobs: guest and token login, each platform's sign-in, email login. */
public class LoginTest extends AccountCase {

    JSONObject platformLogin(int type, int code, Intent data) {
        return nextLogin(() -> {
            AwInSDK.getInstance().loginPlatform(type);
            answer(code, Activity.RESULT_OK, data);
        });
    }

    String cancelled(int type, int code) {
        // FAIL is cleared first so the wait returns only this cancel's message.
        unity.remove(FAIL);
        AwInSDK.getInstance().loginPlatform(type);
        answer(code, Activity.RESULT_CANCELED, new Intent());
        waitFor(() -> unity.containsKey(FAIL));
        return unity.get(FAIL);
    }

    @Test
    public void startLogin_guestThenStoredToken() {
        JSONObject guest = guest();
        assertEquals("LOGIN_GUEST", guest.getString("type"));
        assertEquals(1, guest.getIntValue("new_game_user"));
        assertEquals(guest.getString("account"), server.tokens.get(guest.getString("token")));
        JSONObject again = nextLogin(() -> sdk.startLogin(LOGIN));
        assertEquals(guest.getString("account"), again.getString("account"));
        assertNull(again.getString("reloadType"));
        assertEquals("LOGIN_TOKEN", server.last("channelLogin").getString("login_type"));
        assertEquals(guest.getString("token"), server.last("channelLogin").getString("token"));
    }

    @Test
    public void startLogin_unknownToken_refreshFailThenGuest() {
        String account = guest().getString("account");
        List<String> refused = new ArrayList<>();
        AwInSDK.getInstance().setRefreshTokenFailListener(refused::add);
        server.tokens.clear();
        JSONObject again = nextLogin(() -> sdk.startLogin(LOGIN));
        assertEquals(List.of("token invalid"), refused);
        assertEquals("LOGIN_GUEST", server.last("channelLogin").getString("login_type"));
        assertEquals(account, again.getString("account"));
    }

    @Test
    public void loginPlatform_google_thenCancel() {
        init();
        JSONObject user = platformLogin(2, 869, with("idToken", "g-ann"));
        assertEquals("LOGIN_GOOGLE", user.getString("type"));
        assertEquals("1", user.getString("reloadType"));
        assertEquals("g-ann", server.last("channelLogin").getString("session_id"));
        assertEquals("Welcome, " + user.getString("account"), ShadowToast.getTextOfLatestToast());
        int logins = server.count("channelLogin");
        assertEquals("12501: sign in cancelled", cancelled(2, 869));
        assertEquals(logins, server.count("channelLogin"));
    }

    @Test
    public void loginPlatform_facebookVkPlayGames_thenCancel() {
        init();
        // Each row holds the platform type, its request code, the extra key its sign-in result
        // carries and the expected login type. The extra's value, tok-<type>, comes back as
        // session_id.
        Object[][] platforms = {{1, 64206, "access_token", "LOGIN_FACEBOOK"}, {4, 282, "access_token", "LOGIN_VK"},
                {5, 869, "serverAuthCode", "LOGIN_GOOGLE_PLAY"}};
        for (Object[] p : platforms) {
            int type = (Integer) p[0], code = (Integer) p[1];
            assertEquals(p[3], platformLogin(type, code, with((String) p[2], "tok-" + type)).getString("type"));
            assertEquals("tok-" + type, server.last("channelLogin").getString("session_id"));
            assertNotNull(cancelled(type, code));
        }
    }

    @Test
    public void loginPlatform_facebookDisabled_fails() {
        server.config.put("fb_switch", 0);
        init();
        AwInSDK.getInstance().loginPlatform(1);
        waitFor(() -> unity.containsKey(FAIL));
        assertEquals("facebook disabled", unity.get(FAIL));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void loginPlatform_email_sendsCodeAndLogsIn() {
        init();
        AwInSDK.getInstance().loginPlatform(3);
        AlertDialog dialog = dialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        EditText email = (EditText) form.getChildAt(0), code = (EditText) form.getChildAt(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        email.setText("ann@x.io");
        form.getChildAt(2).performClick();
        waitFor(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(server.emailCodes.get("ann@x.io"));
        JSONObject user = nextLogin(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertFalse(dialog.isShowing());
        assertEquals("LOGIN_EMAIL", user.getString("type"));
        assertEquals("ann@x.io", server.last("channelLogin").getString("session_id"));
    }
}
