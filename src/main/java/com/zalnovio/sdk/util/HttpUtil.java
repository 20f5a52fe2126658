package com.zalnovio.sdk.util;

import com.renvino.util.Kits;
import com.zalnovio.sdk.Constants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class HttpUtil {
    /**
     * The params every request starts with. Generic so callers take it as HashMap<String, String> or
     * HashMap<String, Object>; its put stores null as "", so a missing value is signed and sent as ""
     * (and exeCmd's query map, which refuses null, never holds one).
     */
    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> getBaseParamsMap() {
        HashMap<String, V> map = new ParamsMap<>();
        map.put("app_id", (V) Constants.APP_ID);
        map.put("device_id", (V) Constants.OAID);
        map.put("sdk_ver", (V) Constants.SDK_VERSION);
        map.put("app_ver", (V) Kits.Package.getVersionName());
        return map;
    }

    /** "k1=v1&k2=v2" in the map's order; null values are left out. */
    public static String getParamStr(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** POSTs json to url + path; returns the HTTP status as text, "-1" when the request fails. */
    public static String sendPost(String url, String path, String json) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url + path).openConnection();
            c.setRequestMethod("POST");
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return String.valueOf(c.getResponseCode());
        } catch (IOException e) {
            LogTool.w("aw_http", "sendPost failed: " + e);
            return "-1";
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static final class ParamsMap<V> extends HashMap<String, V> {
        @Override
        @SuppressWarnings("unchecked")
        public V put(String key, V value) {
            return super.put(key, value == null ? (V) "" : value);
        }
    }
}
