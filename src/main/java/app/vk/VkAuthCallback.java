/*
 * Hands the VK login outcome to PlatformBinder under the mode given at creation. A success sends
 * the access token as a LOGIN_VK dispatch; a failure sends a message carrying VK's error code.
 */
package app.vk;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

import app.auth.PlatformBinder;

public class VkAuthCallback implements VKAuthCallback {
    private final int mode;

    public VkAuthCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onLogin(VKAccessToken token) {
        PlatformBinder.dispatch(mode, "LOGIN_VK", token.getAccessToken());
    }

    @Override
    public void onLoginFailed(int errorCode) {
        PlatformBinder.fail(mode, "vk login failed: " + errorCode);
    }
}
