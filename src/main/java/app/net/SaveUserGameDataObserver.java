/*
 * Forwards the save-user-data result to AwInSDK.saveUserGameDataCallback when one is set: the data
 * on success, or code and message after logging.
 */
package app.net;

import com.zalnovio.sdk.AwInSDK;

public class SaveUserGameDataObserver extends ReplyObserver {
    @Override
    void onOk(String data) {
        if (AwInSDK.saveUserGameDataCallback != null) {
            AwInSDK.saveUserGameDataCallback.onSuccess(data);
        }
    }

    @Override
    void onFail(int code, String msg) {
        super.onFail(code, msg);
        if (AwInSDK.saveUserGameDataCallback != null) {
            AwInSDK.saveUserGameDataCallback.onFail(code, msg);
        }
    }
}
