// Stand-in for the VK SDK's com.vk.api.sdk.auth.VKAccessToken: holds the token string a sign-in returned.
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final String accessToken;

    public VKAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
