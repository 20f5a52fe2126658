// Stand-in for the VK SDK's com.vk.api.sdk.VK: starts the VK sign-in for request code 282 and answers from the result
// Intent (extra "access_token" -> onLogin, else onLoginFailed(1)).
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

public final class VK {
    public static final int REQUEST_CODE = 282;

    public static void login(Activity activity) {
        activity.startActivityForResult(new Intent("com.vk.AUTH"), REQUEST_CODE);
    }

    // The stand-in keeps no session (each token comes from the result Intent), so there is nothing to sign out.
    public static void logout() {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && token != null && !token.isEmpty()) {
            callback.onLogin(new VKAccessToken(token));
        } else {
            callback.onLoginFailed(1);
        }
        return true;
    }
}
