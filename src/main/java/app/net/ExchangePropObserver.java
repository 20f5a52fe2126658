/*
 * Passes every exchange outcome to AwInSDK.exchangeGamePropCallback as JSON. A server reply,
 * whatever its code, goes whole. A call that fails outright becomes a reply holding just its code
 * and msg. The no-argument super constructor leaves the parent without a body, so a failed redeem
 * is only logged with its body and is never stored for retry.
 */
package app.net;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.GameReplyBean;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

/**
 * Hands the whole exchange reply (code, msg, data) to the game. A redeem is never retried.
 */
public class ExchangePropObserver extends ReplyObserver {
    private final String body;

    public ExchangePropObserver(String body) {
        this.body = body;
    }

    @Override
    public void onNext(GameReplyBean r) {
        deliver(r);
    }

    @Override
    void onFail(int code, String msg) {
        LogTool.w("exchange failed, code " + code + ": " + msg + ", body " + body);
        GameReplyBean r = new GameReplyBean();
        r.code = code;
        r.msg = msg;
        deliver(r);
    }

    private static void deliver(GameReplyBean r) {
        if (AwInSDK.exchangeGamePropCallback != null) {
            AwInSDK.exchangeGamePropCallback.onSuccessResult(FastJsonUtils.toJson(r));
        }
    }
}
