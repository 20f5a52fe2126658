/*
 * Base of the game API observers. onNext splits a reply into onOk, given the data or an empty
 * string when it is null, and onFail, given the server code and message. A failed call is logged,
 * and a body, when one was given, is stored with its type for retry. The error code and message
 * then go to onFail. A reply with a non-zero code is never stored.
 */
package app.net;

import com.zalnovio.sdk.bean.GameReplyBean;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;

/**
 * Reply of the game API. A report that holds its body is queued for retry when it could not be sent.
 */
abstract class ReplyObserver extends ResultObserver<GameReplyBean> {
    private final int type;
    private final String body;

    /**
     * Type 0 with no body: a failed call of this observer is not stored.
     */
    ReplyObserver() {
        this(0, null);
    }

    ReplyObserver(int type, String body) {
        this.type = type;
        this.body = body;
    }

    @Override
    public void onNext(GameReplyBean r) {
        if (r.code == ApiResult.OK) {
            onOk(r.data == null ? "" : r.data);
        } else {
            onFail(r.code, r.msg);
        }
    }

    @Override
    public void onError(ApiError e) {
        handleError(e, false);
        if (body != null) {
            SPUtils.saveFailEvent(type, body);
        }
        onFail(e.code, e.getMessage());
    }

    void onOk(String data) {
        LogTool.d(getClass().getSimpleName() + " ok: " + data);
    }

    void onFail(int code, String msg) {
        LogTool.w(getClass().getSimpleName() + " failed, code " + code + ": " + msg);
    }
}
