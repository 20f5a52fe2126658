package com.zalnovio.sdk.bean;

/** One ad report (type 203); status and revenue only on "show". */
public class AdReportData {
    public String ad_id, ad_type, ad_platform, ad_place, action_type, advertiser, ad_data, server_id, role_id, token;
    public Integer status;
    public Double revenue;
    public int game_level;

    public void setToken(String token) {
        this.token = token;
    }
}
