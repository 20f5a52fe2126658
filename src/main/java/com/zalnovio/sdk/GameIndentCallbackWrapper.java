/*
 * Turns a server reply about an order into one int for the game's listener: onNext passes the
 * order's status when the reply code is OK, and onError lets the base observer handle the error,
 * then passes 0.
 */
package com.zalnovio.sdk;

import com.zalnovio.sdk.bean.GameIndentBean;
import com.zalnovio.sdk.callback.GameIndentListener;

import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;

/** Hands an order's pay status to the game: the server's status (1 paid), 0 when unknown. */
public class GameIndentCallbackWrapper extends ResultObserver<GameIndentBean> {
    private final GameIndentListener listener;

    public GameIndentCallbackWrapper(GameIndentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(GameIndentBean bean) {
        // A non-OK reply also yields 0, so the listener cannot tell a failed lookup from an unpaid
        // order.
        listener.onResult(bean.code == ApiResult.OK ? bean.data.status : 0);
    }

    @Override
    public void onError(ApiError e) {
        handleError(e, false);
        listener.onResult(0);
    }
}
