/*
 * Starts a Google sign-in on the main looper and launches it for request code 869. Using the web
 * client id, it asks for an id token, or for a server auth code in the Play Games case. The
 * pending mode and the sign-in kind stay in static fields until handleSignInResult reads the
 * matching token and passes it to PlatformBinder.
 */
package app.google;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.renvino.util.Kits;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

import app.auth.PlatformBinder;

/**
 * Google sign-in (id token) and Play Games sign-in (server auth code), both answered on request code 869.
 */
public final class GoogleSignInHelper {
    /** Mode of the pending sign-in (see PlatformBinder). */
    public static volatile int loginType;
    static GoogleSignInClient client;
    /**
     * This is set before the posted sign-in starts, so handleSignInResult picks the token type of
     * the latest start call.
     */
    static volatile boolean games;

    public static void login(Activity activity, int mode) {
        start(activity, mode, false);
    }

    public static void start(Activity activity, int mode, boolean playGames) {
        loginType = mode;
        games = playGames;
        MainLooper.getInstance().post(() -> {
            String id = ResourceUtil.getString("default_web_client_id");
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(
                    playGames ? GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN : GoogleSignInOptions.DEFAULT_SIGN_IN);
            client = GoogleSignIn.getClient(activity, (playGames ? builder.requestServerAuthCode(id) : builder.requestIdToken(id)).build());
            // For an account switch (mode 4), the client's cached account is signed out so the
            // account picker shows again.
            if (mode == 4) {
                client.signOut();
            }
            activity.startActivityForResult(client.getSignInIntent(), 869);
        });
    }

    public static void handleSignInResult(GoogleSignInAccount account) {
        String token = games ? account.getServerAuthCode() : account.getIdToken();
        if (Kits.Empty.check(token)) {
            // An empty token is reported as a failure in the pending mode instead of being sent to
            // the server.
            PlatformBinder.fail(loginType, "no token");
        } else {
            PlatformBinder.dispatch(loginType, games ? "LOGIN_GOOGLE_PLAY" : "LOGIN_GOOGLE", token);
        }
    }

    public static void signOut() {
        if (client != null) {
            client.signOut();
        }
    }
}
