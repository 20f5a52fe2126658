package app.auth;

import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.SPUtils;

/**
 * Stores the login-funnel and account-operation events for the data center.
 */
public final class LoginEventReporter {
    public static void reportLogin(String event) {
        EventData.EventsBean bean = new EventData.EventsBean();
        bean.event = event;
        SPUtils.saveEventData(bean);
    }

    public static void reportAccountEvent(String event) {
        reportLogin(event);
    }
}
