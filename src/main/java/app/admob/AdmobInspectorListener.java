package app.admob;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.zalnovio.sdk.util.LogTool;

/**
 * AdMob ad inspector result; there is no host callback, only the log.
 */
public final class AdmobInspectorListener implements OnAdInspectorClosedListener {
    @Override
    public void onAdInspectorClosed(AdInspectorError error) {
        if (error == null) {
            LogTool.d("AdInspector closed");
        } else {
            LogTool.d("AdInspector error:" + error.getCode() + " " + error.getMessage());
        }
    }
}
