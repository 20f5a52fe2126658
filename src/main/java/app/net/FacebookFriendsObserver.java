/*
 * Sends the friends list from an OK reply to the callback as JSON. A non-OK code is turned into an
 * ApiError and sent down the failed-call path. That way a server refusal and a failed call both
 * end in callback.onFail with the message, without a toast. Both paths allow a null callback.
 */
package app.net;

import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;

public class FacebookFriendsObserver extends ResultObserver<FacebookFriendsBean> {
    private final FacebookFriendsCallback callback;

    public FacebookFriendsObserver(FacebookFriendsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(FacebookFriendsBean b) {
        if (b.code != ApiResult.OK) {
            onError(new ApiError(b.code, b.msg));
        } else if (callback != null) {
            callback.onSuccess(FastJsonUtils.toJson(b.data));
        }
    }

    @Override
    public void onError(ApiError e) {
        handleError(e, false);
        if (callback != null) {
            callback.onFail(e.getMessage());
        }
    }
}
