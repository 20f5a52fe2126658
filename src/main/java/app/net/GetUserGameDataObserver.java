/*
 * Forwards the user game data result to AwInSDK.gameUserDataCallback when one is set: the data
 * string on success, or code and message after logging.
 */
package app.net;

import com.zalnovio.sdk.AwInSDK;

public class GetUserGameDataObserver extends ReplyObserver {
    @Override
    void onOk(String data) {
        if (AwInSDK.gameUserDataCallback != null) {
            AwInSDK.gameUserDataCallback.onSuccess(data);
        }
    }

    @Override
    void onFail(int code, String msg) {
        super.onFail(code, msg);
        if (AwInSDK.gameUserDataCallback != null) {
            AwInSDK.gameUserDataCallback.onFail(code, msg);
        }
    }
}
