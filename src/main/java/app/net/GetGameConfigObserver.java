/*
 * Forwards the game config result to AwInSDK.gameConfigDataCallback when one is set: the data
 * string on success, or code and message after logging on failure.
 */
package app.net;

import com.zalnovio.sdk.AwInSDK;

public class GetGameConfigObserver extends ReplyObserver {
    @Override
    void onOk(String data) {
        if (AwInSDK.gameConfigDataCallback != null) {
            AwInSDK.gameConfigDataCallback.onSuccess(data);
        }
    }

    @Override
    void onFail(int code, String msg) {
        super.onFail(code, msg);
        if (AwInSDK.gameConfigDataCallback != null) {
            AwInSDK.gameConfigDataCallback.onFail(code, msg);
        }
    }
}
