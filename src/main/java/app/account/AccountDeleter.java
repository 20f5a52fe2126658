/*
 * Asks the user to confirm, then sends a signed account-delete request with the stored token. On
 * success it closes the progress dialog, shows a toast and reports a logout through
 * LoginStateChecker.onLogout(2, true); any error goes to the shared error handler.
 */
package app.account;

import static com.zalnovio.sdk.util.ResourceUtil.getString;

import android.app.AlertDialog;

import com.renvino.util.Kits;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;

import app.auth.LoginStateChecker;
import app.net.ApiService;
import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;
import app.rx.RxSchedulers;

/**
 * Deletes the current account after a confirm, then logs out as logout(true) does.
 */
public class AccountDeleter {
    public void delete() {
        new AlertDialog.Builder(AwInSDK.mActivity)
                .setTitle(getString("aw_account_delete")).setMessage(getString("aw_account_delete_confirm"))
                .setPositiveButton(getString("aw_ok"), (d, which) -> request())
                .setNegativeButton(getString("aw_cancel"), null).show();
    }

    private static void request() {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        // The sign covers the base params plus the token, sorted by key and joined, with the app
        // key appended before MD5. The sign is put into the map only afterwards, so it is never
        // part of its own input.
        String sign = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(sign + Constants.APP_KEY));
        ProgressDialogUtil.getInstance().show();
        // Work is subscribed on the IO scheduler and observed on the main thread, so the progress
        // dialog and toast are touched on the UI thread.
        ApiService.getInstance().accountDelete(params)
                .compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain()).compose(RxSchedulers.handleResult())
                .subscribe(new ResultObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        ProgressDialogUtil.getInstance().close();
                        LoginToastHelper.show(getString("aw_account_deleted"));
                        LoginStateChecker.onLogout(2, true);
                    }

                    @Override
                    public void onError(ApiError e) {
                        ResultObserver.handleError(e, true);
                    }
                });
    }
}
