package app.auth;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.renvino.util.Kits;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdjustData;
import com.zalnovio.sdk.util.LogTool;

import java.util.Map;

import app.net.ReportManager;

/** The Adjust integration: event tracking, and the install attribution sent to the server. */
public final class EventTracker {
    /** Adjust event token of the registration event, from the SDK config. */
    public static volatile String registerEvent = "";
    private static volatile boolean started;

    public static void init(Context context, String appToken, String registerEventToken) {
        AdjustConfig config = new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(EventTracker::report);
        Adjust.onCreate(config);
        registerEvent = s(registerEventToken);
        started = true;
    }

    public static void track(String eventToken, Map<String, String> params) {
        if (!started || Kits.Empty.check(eventToken)) {
            LogTool.d("上报失败，Adjust未启用或事件token为空");
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        if (params != null) {
            params.forEach(event::addCallbackParameter);
        }
        Adjust.trackEvent(event);
    }

    /** Retrofit rejects null map values, so every missing text becomes "". */
    private static String s(String v) {
        return v == null ? "" : v;
    }

    private static void report(AdjustAttribution a) {
        AdjustData d = new AdjustData();
        d.adid = s(a.adid);
        d.idfa = "";
        d.tracker_token = s(a.trackerToken);
        d.tracker_name = s(a.trackerName);
        d.network = s(a.network);
        d.campaign = s(a.campaign);
        d.ad_group = s(a.adgroup);
        d.creative = s(a.creative);
        d.click_label = s(a.clickLabel);
        d.ad_id = s(Constants.ADID);
        d.cost_type = s(a.costType);
        d.cost_amount = a.costAmount;
        d.cost_currency = s(a.costCurrency);
        ReportManager.reportAdjustData(d);
    }
}
