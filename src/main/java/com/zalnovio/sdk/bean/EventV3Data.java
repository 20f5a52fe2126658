/*
 * Carries one user's ids, attribution fields and registration time, plus a list of events, each
 * with its own id, flag, time and a property map that starts empty rather than null.
 */
package com.zalnovio.sdk.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One user's group of events for the data center. */
public class EventV3Data {
    public String user_id, device_id, app_ver, sdk_ver, ad_platform, ad_account_id, ad_plan_id, ad_creative_id, ad_material_id, ad_site;
    public long reg_time;
    public List<EventsBean> events;

    public static class EventsBean {
        public String event_id, event_flag;
        public long event_time;
        public Map<String, Object> properties = new HashMap<>();
    }
}
