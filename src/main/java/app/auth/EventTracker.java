/*
 * Wraps Adjust. init starts it in production mode with an attribution listener and stores the
 * registration event token. track sends an event with callback parameters, and each attribution
 * change is copied into AdjustData and sent to the server. Events are dropped with a log line
 * until init has set started, or when the token is empty.
 */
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
    /**
     * Set at the end of init, and track checks it so events sent before init are skipped.
     */
    private static volatile boolean started;

    public static void init(Context context, String appToken, String registerEventToken) {
        AdjustConfig config = new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        // Attribution changes arrive through report, which forwards them to ReportManager.
        config.setOnAttributionChangedListener(EventTracker::report);
        Adjust.onCreate(config);
        registerEvent = registerEventToken;
        started = true;
    }

    public static void track(String eventToken, Map<String, String> params) {
        if (!started || Kits.Empty.check(eventToken)) {
            LogTool.d("上报失败，Adjust未启用或事件token为空");
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        if (params != null) {
            // Each map entry becomes an Adjust callback parameter.
            params.forEach(event::addCallbackParameter);
        }
        Adjust.trackEvent(event);
    }

    private static void report(AdjustAttribution a) {
        AdjustData d = new AdjustData();
        d.adid = a.adid;
        // idfa is sent empty, and ad_id comes from Constants.ADID rather than from the
        // attribution.
        d.idfa = "";
        d.tracker_token = a.trackerToken;
        d.tracker_name = a.trackerName;
        d.network = a.network;
        d.campaign = a.campaign;
        d.ad_group = a.adgroup;
        d.creative = a.creative;
        d.click_label = a.clickLabel;
        d.ad_id = Constants.ADID;
        d.cost_type = a.costType;
        d.cost_amount = a.costAmount;
        d.cost_currency = a.costCurrency;
        ReportManager.reportAdjustData(d);
    }
}
