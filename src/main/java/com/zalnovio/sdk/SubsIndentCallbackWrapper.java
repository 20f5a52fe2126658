/*
 * Passes the subscription-list reply to the game's listener: an OK reply goes to onSuccess, while
 * a non-OK reply or a transport error goes to onFail with a message.
 */
package com.zalnovio.sdk;

import com.zalnovio.sdk.bean.SubsIndentBean;
import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;

/** Hands the user's subscriptions to the game as JSON. */
public class SubsIndentCallbackWrapper extends ResultObserver<SubsIndentBean> {
    private final SubsIndentListener listener;

    public SubsIndentCallbackWrapper(SubsIndentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(SubsIndentBean bean) {
        if (bean.code == ApiResult.OK) {
            // The list of maps is serialized so the game receives plain JSON text.
            listener.onSuccess(FastJsonUtils.toJson(bean.data));
        } else {
            listener.onFail(bean.msg);
        }
    }

    @Override
    public void onError(ApiError e) {
        handleError(e, false);
        // The base observer handles the error first; only then does its message reach the game.
        listener.onFail(e.getMessage());
    }
}
