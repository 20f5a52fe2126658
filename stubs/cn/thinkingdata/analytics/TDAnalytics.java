// Stand-in for ThinkingData's cn.thinkingdata.analytics.TDAnalytics: records events (merged with the super properties) and user properties in memory.
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TDAnalytics {
    public record Event(String name, Map<String, Object> properties) {
    }

    public static final List<Event> tracked = new ArrayList<>();
    public static final Map<String, Object> userProps = new HashMap<>();
    public static final Map<String, Object> superProperties = new HashMap<>();

    /**
     * Unlike ThinkingData's SDK, which sets up an instance from these arguments, this stub's init
     * ignores all of them and does nothing.
     */
    public static void init(Context context, String appId, String serverUrl) {
    }

    private static Map<String, Object> map(JSONObject o) {
        Map<String, Object> m = new HashMap<>();
        o.keys().forEachRemaining(k -> m.put(k, o.opt(k)));
        return m;
    }

    public static synchronized void track(String name, JSONObject properties) {
        Map<String, Object> merged = new HashMap<>(superProperties);
        merged.putAll(map(properties));
        tracked.add(new Event(name, merged));
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        superProperties.putAll(map(properties));
    }

    public static synchronized void userSet(JSONObject properties) {
        userProps.putAll(map(properties));
    }

    public static synchronized void userSetOnce(JSONObject properties) {
        map(properties).forEach(userProps::putIfAbsent);
    }

    public static synchronized void userAdd(JSONObject properties) {
        map(properties).forEach((k, v) -> userProps.merge(k, v, (a, b) -> ((Number) a).doubleValue() + ((Number) b).doubleValue()));
    }

    @SuppressWarnings("unchecked")
    private static void append(JSONObject properties, boolean unique) {
        map(properties).forEach((k, v) -> {
            Object old = userProps.get(k);
            List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>();
            JSONArray add = (JSONArray) v;
            for (int i = 0; i < add.length(); i++) {
                if (!unique || !list.contains(add.opt(i))) {
                    list.add(add.opt(i));
                }
            }
            userProps.put(k, list);
        });
    }

    public static synchronized void userAppend(JSONObject properties) {
        append(properties, false);
    }

    public static synchronized void userUniqAppend(JSONObject properties) {
        append(properties, true);
    }

    public static synchronized void userUnset(String key) {
        userProps.remove(key);
    }

    public static synchronized void userDelete() {
        userProps.clear();
    }
}
