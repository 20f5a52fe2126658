// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignIn: the account comes from the result
// Intent's extras "idToken" / "serverAuthCode"; an Intent with neither (or none) gives a failed Task.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        String serverAuthCode = data == null ? null : data.getStringExtra("serverAuthCode");
        if (idToken == null && serverAuthCode == null) {
            return Tasks.forException(new ApiException("12501: sign in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken, serverAuthCode));
    }
}
