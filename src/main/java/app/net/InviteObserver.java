/*
 * Closes the progress dialog and shares the URL from an OK reply through InviteShareHelper.share.
 * A non-OK code is wrapped in an ApiError and takes the failed-call path. That path toasts the
 * message and passes it to AwInSDK.facebookShareCallback when one is set.
 */
package app.net;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.InviteBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.auth.InviteShareHelper;
import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;

/**
 * Shares the invite link the server made; any failure goes to the Facebook share callback.
 */
public class InviteObserver extends ResultObserver<InviteBean> {
    private final InviteShareHelper helper;

    public InviteObserver(InviteShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onNext(InviteBean b) {
        ProgressDialogUtil.getInstance().close();
        if (b.code == ApiResult.OK) {
            helper.share(b.data.url);
        } else {
            onError(new ApiError(b.code, b.msg));
        }
    }

    @Override
    public void onError(ApiError e) {
        handleError(e, true);
        if (AwInSDK.facebookShareCallback != null) {
            AwInSDK.facebookShareCallback.onFacebookShareError(e.getMessage());
        }
    }
}
