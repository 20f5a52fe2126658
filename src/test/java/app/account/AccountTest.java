/*
 * Account tests that each start from a guest login whose account id is kept in account. They drive
 * AwInSDK calls and answer its dialogs and sign-in screens. They then check the callback messages
 * in unity, the server's bindings, tokens and accounts maps, and the latest toast.
 */
package app.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: save progress, bind, unbind, switch, logout, delete, account screen, invite, Facebook friends. */
public class AccountTest extends AccountCase {
    String account;

    void loginAsGuest() {
        account = guest().getString("account");
    }

    @Test
    public void saveProgressOnly_google_bindsToGuest() {
        loginAsGuest();
        sdk.switchGoogle();
        answer(869, Activity.RESULT_CANCELED, new Intent());
        idle(100);
        assertFalse(unity.containsKey(FAIL));
        sdk.switchGoogle();
        answer(869, Activity.RESULT_OK, with("idToken", "g-ann"));
        waitFor(() -> unity.containsKey(BIND));
        assertEquals("1", unity.get(BIND));
        assertEquals(account, server.bindings.get("LOGIN_GOOGLE|g-ann"));
        assertEquals("Account linked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindPlatform_removesBinding() {
        loginAsGuest();
        server.bindings.put("LOGIN_FACEBOOK|fb-ann", account);
        AwInSDK.getInstance().unbindPlatform(1);
        assertEquals("Unlink Facebook from this account?", shadowOf(dialog()).getMessage().toString());
        ok();
        waitFor(() -> unity.containsKey(BIND));
        assertFalse(server.bindings.containsKey("LOGIN_FACEBOOK|fb-ann"));
    }

    @Test
    public void bindAccount_listsBindings_tapBindsFacebook() {
        loginAsGuest();
        server.bindings.put("LOGIN_GOOGLE|g-ann", account);
        AwInSDK.getInstance().bindAccount();
        waitFor(() -> dialog() != null);
        // Rows follow a fixed platform order with the linked state for this account. Item 0 starts
        // Facebook sign-in with request code 64206.
        assertEquals(Arrays.asList("Facebook: not linked", "Google: linked", "Email: not linked", "VK: not linked",
                "Google Play Games: not linked"), Arrays.asList(shadowOf(dialog()).getItems()));
        shadowOf(dialog()).clickOnItem(0);
        answer(64206, Activity.RESULT_OK, with("access_token", "fb-ann"));
        waitFor(() -> unity.containsKey(BIND));
        assertEquals(account, server.bindings.get("LOGIN_FACEBOOK|fb-ann"));
    }

    @Test
    public void switchAccount_thenSwitchFirePlatform_toOtherAccounts() {
        // switchAccount asks for a platform and a confirm, then logs in a different account and
        // sends "1" to the logout callback. switchFirePlatform(1) goes straight to Facebook
        // sign-in with no dialog and yields yet another account.
        loginAsGuest();
        JSONObject bob = nextLogin(() -> {
            AwInSDK.getInstance().switchAccount();
            shadowOf(dialog()).clickOnItem(1); // Google
            ok();
            answer(869, Activity.RESULT_OK, with("idToken", "g-bob"));
        });
        assertEquals("LOGIN_GOOGLE", bob.getString("type"));
        assertNotEquals(account, bob.getString("account"));
        assertEquals("1", unity.get(OUT));
        JSONObject cid = nextLogin(() -> {
            AwInSDK.getInstance().switchFirePlatform(1);
            answer(64206, Activity.RESULT_OK, with("access_token", "fb-cid"));
        });
        assertEquals("LOGIN_FACEBOOK", cid.getString("type"));
        assertNotEquals(bob.getString("account"), cid.getString("account"));
    }

    @Test
    public void loggedOut_accountCallsStartNothing() {
        // Seven account calls are made while logged out. None shows a dialog or starts a screen,
        // and the latest toast asks the user to log in.
        init();
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.bindPlatform(2);
        sdk.saveProgress();
        sdk.switchPlatform(2);
        sdk.switchFirePlatform(2);
        sdk.unbindPlatform(2);
        sdk.accountDelete();
        sdk.openAccountManage();
        idle(100);
        assertNull(dialog());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logout_endsSessionAndToken() {
        // Logout sends "2" to the logout callback and empties the server's tokens, so the next
        // startLogin logs in as guest instead of with a token.
        loginAsGuest();
        AwInSDK.getInstance().logout(true);
        waitFor(() -> unity.containsKey(OUT) && server.count("logout") > 0);
        assertEquals("2", unity.get(OUT));
        assertTrue(server.tokens.isEmpty());
        nextLogin(() -> sdk.startLogin(LOGIN));
        assertEquals("LOGIN_GUEST", server.last("channelLogin").getString("login_type"));
    }

    @Test
    public void accountDelete_afterConfirm() {
        loginAsGuest();
        sdk.accountDelete();
        ok();
        waitFor(() -> unity.containsKey(OUT));
        assertEquals("2", unity.get(OUT));
        assertFalse(server.accounts.containsKey(account));
        idle(10);
        assertEquals("Account deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAccountManage_showsAccountAndSignsOut() {
        loginAsGuest();
        AwInSDK.getInstance().openAccountManage();
        assertEquals("Account: " + account, shadowOf(dialog()).getTitle().toString());
        assertEquals(List.of("Linked accounts", "Switch account", "Sign out", "Delete account"),
                Arrays.asList(shadowOf(dialog()).getItems()));
        shadowOf(dialog()).clickOnItem(2);
        waitFor(() -> unity.containsKey(OUT));
        assertEquals("2", unity.get(OUT));
    }

    @Test
    public void userInvite_sharesServerUrl_successThenCancel() {
        loginAsGuest();
        sdk.setInviteCallBack(INVITE);
        sdk.user_Invite("c42");
        Intent share = answer(64207, Activity.RESULT_OK, new Intent());
        assertEquals(Uri.parse(server.url() + "invite?code=c42"), share.getParcelableExtra("content_url"));
        waitFor(() -> "0".equals(unity.get(INVITE)));
        sdk.user_Invite("c42");
        answer(64207, Activity.RESULT_CANCELED, null);
        waitFor(() -> "1".equals(unity.get(INVITE)));
    }

    @Test
    public void getFacebookFriends_listsOtherFacebookAccounts() {
        loginAsGuest();
        server.bindings.put("LOGIN_FACEBOOK|fb-ann", account);
        server.bindings.put("LOGIN_FACEBOOK|fb-bob", "u77");
        String[] got = new String[1];
        AwInSDK.getInstance().setFacebookFriendsCallback(new FacebookFriendsCallback() {
            public void onSuccess(String json) { got[0] = json; }
            public void onFail(String msg) { got[0] = "fail " + msg; }
        });
        AwInSDK.getInstance().getFacebookFriends();
        waitFor(() -> got[0] != null);
        JSONArray friends = JSONArray.parseArray(got[0]);
        assertEquals(1, friends.size());
        assertEquals("u77", friends.getJSONObject(0).getString("account"));
        assertEquals("fb-bob", friends.getJSONObject(0).getString("fb_id"));
    }
}
