package app.google;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnovio.sdk.Constants;

/** Firebase analytics (null until the SDK config enables it) and the messaging switch. */
public final class FirebaseAnalyticsHolder {
    public static volatile FirebaseAnalytics analytics;
    public static volatile boolean messagingEnabled;

    /** With messaging on (set before), the messaging token goes into Constants.FIREBASE_TOKEN. */
    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        if (messagingEnabled) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Constants.FIREBASE_TOKEN = task.getResult();
                }
            });
        }
    }
}
