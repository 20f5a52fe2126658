package com.zalnovio.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/** An event as the SDK raises it, before SPUtils stamps it into EventV3Data.EventsBean. */
public class EventData {
    public static class EventsBean {
        public String event;
        public Map<String, Object> properties = new HashMap<>();
    }
}
