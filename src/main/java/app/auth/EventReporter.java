/*
 * Builds named event records and hands each one to SPUtils.saveEventData for the data center
 * upload. Login, registration and ad revenue events are built here under fixed event names, and
 * the ad revenue event is fed by the ad formats' revenue listeners.
 */
package app.auth;

import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores events for the data center upload.
 */
public final class EventReporter {

    public static void report(String event, Map<String, Object> map) {
        EventData.EventsBean bean = new EventData.EventsBean();
        bean.event = event;
        // A null map adds no properties, as onRegister does.
        if (map != null) {
            bean.properties.putAll(map);
        }
        SPUtils.saveEventData(bean);
    }

    public static void onLogin(LoginResultBean.DataBean data) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", data.account);
        map.put("login_type", data.type);
        map.put("new_user", data.new_game_user);
        report("sys.login", map);
    }

    public static void onRegister() {
        report("sys.register", null);
    }

    public static void reportAdRevenue(MaxAd ad) {
        Map<String, Object> map = new HashMap<>();
        map.put("revenue", ad.getRevenue());
        map.put("network", ad.getNetworkName());
        // Currency is fixed to USD, and the revenue value is passed as MaxAd gives it.
        map.put("currency", "USD");
        report("sys.ad_revenue", map);
    }
}
