/*
 * Saves the game report. Then, if a token exists, it stamps the token into the data and sends it
 * as a type-202 report body through ReportManager.
 */
package app.game;

import com.renvino.util.Kits;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import app.auth.LoginStateChecker;
import app.net.ReportManager;

/** The game-server report (type 202); the data is also kept for the ad reports. */
public final class GameReporter {
    public static void report(GameReportData data) {
        // The data is saved before the token check, so the ad reports get the latest data even
        // when there is no token.
        SPUtils.saveGameReportData(data);
        String token = SPUtils.getToken();
        if (Kits.Empty.check(token)) {
            LoginStateChecker.onTokenInvalid();
            return;
        }
        data.setToken(token);
        ReportBodyBean body = new ReportBodyBean(FastJsonUtils.toJson(data));
        body.type = 202;
        ReportManager.dispatchReport(202, FastJsonUtils.toJson(body));
    }
}
