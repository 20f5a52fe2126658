/*
 * Forwards the save-config result to AwInSDK.saveGameConfigDataCallback when one is set: the reply
 * data on success, or code and message after logging.
 */
package app.net;

import com.zalnovio.sdk.AwInSDK;

public class SaveGameConfigObserver extends ReplyObserver {
    @Override
    void onOk(String data) {
        if (AwInSDK.saveGameConfigDataCallback != null) {
            AwInSDK.saveGameConfigDataCallback.onSuccess(data);
        }
    }

    @Override
    void onFail(int code, String msg) {
        super.onFail(code, msg);
        if (AwInSDK.saveGameConfigDataCallback != null) {
            AwInSDK.saveGameConfigDataCallback.onFail(code, msg);
        }
    }
}
