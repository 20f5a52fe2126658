/*
 * Turns objects into JSON text, and parses text back into lists, maps and beans, through
 * fastjson's static JSON calls.
 */
package com.zalnovio.sdk.util.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** JSON through fastjson; the readers never throw: null (a list or bean) or an empty map for empty or bad text. */
public final class FastJsonUtils {
    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }

    public static <T> List<T> toList(String json, Class<T> cls) {
        try {
            return json == null || json.isEmpty() ? null : JSON.parseArray(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Map<String, Object> toMap(String json) {
        try {
            JSONObject o = json == null || json.isEmpty() ? null : JSON.parseObject(json);
            // Text such as "null" parses to a null object and becomes an empty map. A JSON object
            // is returned as it is, since JSONObject is itself a Map.
            return o == null ? new HashMap<>() : o;
        } catch (RuntimeException e) {
            return new HashMap<>();
        }
    }

    public static <T> T toBean(String json, Class<T> cls) {
        try {
            return json == null || json.isEmpty() ? null : JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
