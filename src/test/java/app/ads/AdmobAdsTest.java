/*
 * Runs the shared ad tests against the admob network and checks the ad inspector; for example,
 * unit(5) formats as "ca-app-pub-1234567890123456/0000000005".
 */
package app.ads;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.AwInSDK;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdmobAdsTest extends AdsTest {
    String network() { return "admob"; }
    String unit(int n) { return String.format("ca-app-pub-1234567890123456/%010d", n); }
    String advertiser() { return "Admob"; }
    String badUnitError() { return "Invalid ad unit ID"; }

    @Test
    public void adDebuggerOpensInspector() {
        start(false);
        Constants.ADID = "";
        AwInSDK.getInstance().adDebugger(activity);
        // An empty ADID makes the inspector log an error; with a device id set, it logs that it
        // closed.
        waitFor(() -> logged("AdInspector error:2 "));
        Constants.ADID = "test-device";
        AwInSDK.getInstance().adDebugger(activity);
        waitFor(() -> logged("AdInspector closed"));
    }

    static boolean logged(String start) {
        // Matches by prefix among the messages logged under LogTool's tag.
        return ShadowLog.getLogsForTag("AwSDK").stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
