/*
 * Login reply carrying the account, token, login types, ad attribution fields, the new-user flag
 * with its registration time, and the bind list.
 */
package com.zalnovio.sdk.bean;

import java.util.List;

import app.result.ApiResult;

public class LoginResultBean extends ApiResult {
    public DataBean data;

    public static class DataBean {
        public String account, token, type, reloadType;
        public String ad_platform, ad_account_id, ad_plan_id, ad_creative_id, ad_material_id, ad_site;
        public int new_game_user;
        public long new_game_user_regtime;
        public List<String> bind_list;
    }
}
