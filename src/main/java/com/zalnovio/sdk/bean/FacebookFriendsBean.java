/*
 * Server reply listing friends, each with an account, a Facebook id and a display name.
 */
package com.zalnovio.sdk.bean;

import java.util.List;

import app.result.ApiResult;

public class FacebookFriendsBean extends ApiResult {
    public List<FriendBean> data;

    public static class FriendBean {
        public String account, fb_id, name;
    }
}
