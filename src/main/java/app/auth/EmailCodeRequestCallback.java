/*
 * Handles the answer to an email verification code request, turning a non-OK result code into an
 * ApiError so it takes the same error path as a failed request.
 */
package app.auth;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;

/**
 * Answer of sendEmailVerifyCode: tells the player and the game whether the code was sent.
 */
public class EmailCodeRequestCallback extends ResultObserver<ApiResult> {
    @Override
    public void onNext(ApiResult result) {
        if (result.code != ApiResult.OK) {
            onError(new ApiError(result.code, result.msg));
            return;
        }
        // The dialog is closed and the toast shown only when the server answered OK.
        ProgressDialogUtil.getInstance().close();
        ToastUtil.toast(ResourceUtil.getString("aw_email_code_sent"));
        if (AwInSDK.emailVerifyCodeCallback != null) {
            AwInSDK.emailVerifyCodeCallback.onSuccess();
        }
    }

    @Override
    public void onError(ApiError e) {
        // The game's onFail runs after handleError whether the failure came from the result code
        // or the request itself.
        ResultObserver.handleError(e, true);
        if (AwInSDK.emailVerifyCodeCallback != null) {
            AwInSDK.emailVerifyCodeCallback.onFail(e.getMessage());
        }
    }
}
