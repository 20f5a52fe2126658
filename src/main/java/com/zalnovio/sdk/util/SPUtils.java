/*
 * Keeps the SDK's persistent state in one preferences file: the logged-in account as JSON,
 * one-time flags, the last game report and a JSON queue of failed reports. Readers parse through
 * FastJsonUtils, so a missing or unreadable entry comes back as null or an empty list. Analytics
 * events are not stored here; they are stamped and handed to EventStore. saveFailEvent and
 * retryFailEvent both lock on the class, so changes to the queue never interleave.
 */
package com.zalnovio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvino.util.Kits;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.auth.EventStore;
import app.net.ReportManager;

/** The SDK's SharedPreferences "aw_sdk_sp" (apply(): in memory at once, on disk later). */
public final class SPUtils {
    private static final String USER_INFO = "aw_sdk_sp_user_info";
    private static final String FAIL_EVENT = "aw_sdk_sp_fail_event";
    private static final String GAME_REPORT = "aw_sdk_sp_game_report_data";
    private static final String PRIVACY = "aw_sdk_sp_privacy_agreed";
    private static final String ACTIVE = "aw_sdk_sp_active_reported";

    /**
     * The preferences are looked up on every call from AwInSDK.mApplication, which must be set
     * before any method here runs.
     */
    private static SharedPreferences sp() {
        return AwInSDK.mApplication.getSharedPreferences("aw_sdk_sp", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getValue(String key) {
        // A missing key reads as "", which the JSON readers turn into null.
        return sp().getString(key, "");
    }

    public static LoginResultBean.DataBean getUserInfo() {
        return FastJsonUtils.toBean(getValue(USER_INFO), LoginResultBean.DataBean.class);
    }

    public static void saveUserInfo(LoginResultBean.DataBean data) {
        save(USER_INFO, FastJsonUtils.toJson(data));
    }

    public static void clearUserInfo() {
        sp().edit().remove(USER_INFO).apply();
    }

    /** Keeps the account, blanks its token. */
    public static void clearToken() {
        // Read, change, write back. With no stored account, nothing is written.
        LoginResultBean.DataBean data = getUserInfo();
        if (data != null) {
            data.token = "";
            saveUserInfo(data);
        }
    }

    public static String getToken() {
        LoginResultBean.DataBean data = getUserInfo();
        return data == null || data.token == null ? "" : data.token;
    }

    public static boolean isNeedActiveReport() {
        // This is true on a fresh install and turns false for good after setNotNeedActiveReport;
        // nothing here resets it.
        return !sp().getBoolean(ACTIVE, false);
    }

    public static void setNotNeedActiveReport() {
        sp().edit().putBoolean(ACTIVE, true).apply();
    }

    public static boolean isPrivacyAgreed() {
        return sp().getBoolean(PRIVACY, false);
    }

    public static void setPrivacyAgreed() {
        sp().edit().putBoolean(PRIVACY, true).apply();
    }

    public static GameReportData getGameReportData() {
        return FastJsonUtils.toBean(getValue(GAME_REPORT), GameReportData.class);
    }

    public static void saveGameReportData(GameReportData data) {
        save(GAME_REPORT, FastJsonUtils.toJson(data));
    }

    /**
     * Stamps the event (time, flag) on the caller's thread and hands it to EventStore on the main
     * looper, the one thread that writes the stored event list.
     */
    public static void saveEventData(EventData.EventsBean bean) {
        if (Kits.Empty.check(bean.event)) {
            LogTool.w("aw_event", "event without a name dropped");
            return;
        }
        // The event is converted now, so event_time is the time of this call rather than when the
        // looper later runs the task.
        EventV3Data.EventsBean v3 = toV3(bean);
        MainLooper.getInstance().post(() -> EventStore.addEvent(v3));
    }

    public static EventV3Data.EventsBean toV3(EventData.EventsBean bean) {
        EventV3Data.EventsBean v3 = new EventV3Data.EventsBean();
        v3.event_id = bean.event;
        v3.event_time = System.currentTimeMillis();
        // A random UUID gives each event its own flag, even two events with the same name in the
        // same millisecond.
        v3.event_flag = UUID.randomUUID().toString();
        v3.properties.putAll(bean.properties);
        return v3;
    }

    /** Queues a game report whose request failed; retryFailEvent sends it again. */
    public static synchronized void saveFailEvent(int type, String body) {
        // The flag is raised for the whole read-append-write and lowered in finally, so it drops
        // back even if serializing throws.
        ReportManager.addingFailEvents = true;
        try {
            List<ReportBodyBean> list = failEvents();
            ReportBodyBean item = new ReportBodyBean(body);
            item.type = type;
            list.add(item);
            // The whole queue is rewritten as one JSON array; for example, two queued items plus
            // the new one store a three-element array.
            save(FAIL_EVENT, FastJsonUtils.toJson(list));
        } finally {
            ReportManager.addingFailEvents = false;
        }
    }

    /** Takes the queued failed reports and dispatches the role (202) and ad (203) reports again. */
    public static synchronized void retryFailEvent() {
        List<ReportBodyBean> list = failEvents();
        // A missing, empty or unreadable queue reads as an empty list, so there is nothing to
        // send.
        if (list.isEmpty()) {
            return;
        }
        // The queue is emptied before dispatch, so this batch cannot be sent again by a later
        // retry. Items of any type other than 202 or 203 are not dispatched and are gone with it.
        save(FAIL_EVENT, "");
        for (ReportBodyBean item : list) {
            if (item.type == 202 || item.type == 203) {
                ReportManager.dispatchReport(item.type, item.data);
            }
        }
    }

    private static List<ReportBodyBean> failEvents() {
        List<ReportBodyBean> list = FastJsonUtils.toList(getValue(FAIL_EVENT), ReportBodyBean.class);
        // A fresh ArrayList instead of null lets saveFailEvent append and retryFailEvent test
        // isEmpty without null checks.
        return list == null ? new ArrayList<>() : list;
    }
}
