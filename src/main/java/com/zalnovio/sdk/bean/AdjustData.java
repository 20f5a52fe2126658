package com.zalnovio.sdk.bean;

/** Adjust attribution sent to the server. */
public class AdjustData {
    public String adid, idfa, tracker_token, tracker_name, network, campaign, ad_group, creative, click_label, ad_id, cost_type, cost_currency;
    public Double cost_amount;
}
