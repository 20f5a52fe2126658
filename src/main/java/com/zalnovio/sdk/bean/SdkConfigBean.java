package com.zalnovio.sdk.bean;

import java.util.HashMap;
import java.util.List;

import app.result.ApiResult;

/** The SDK config the server gives at initSdk; switches are 1 = on. */
public class SdkConfigBean extends ApiResult {
    public DataBean data;

    public static class DataBean {
        public int ad_switch, omit_role_info, td_switch, af_switch, adjust_switch, fb_switch, aihelp_switch, fcm_switch;
        public String ad_network;
        public HashMap<String, String> rewarded_ad_ids, interstitial_ad_ids, banner_ad_ids, open_ad_ids;
        public List<String> pay_types;
        public String google_channel_id, td_app_id, td_server_url, af_dev_key, adjust_app_token, adjust_register_event;
        public String aihelp_app_key, aihelp_domain, aihelp_app_id;
        public DCBean dc;

        /** Data-center upload: alias and key (XXTEA under APP_KEY, Base64). */
        public static class DCBean {
            public String alias, key;
        }
    }
}
