// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient: builds the sign-in Intent
// from its options. It keeps no session, so signing out completes at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("games", options.games)
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("server_auth_code", options.serverAuthCode);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
