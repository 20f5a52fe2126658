/*
 * Turns the server's bind-info answer into a dialog with one row per public platform type 1-5,
 * marked linked or not by whether that type's login string is in the returned bind list. Tapping a
 * row starts an unbind confirm through PlatformUnbinder when linked, or a bind through
 * PlatformBinder otherwise.
 */
package app.account;

import static com.zalnovio.sdk.util.ResourceUtil.getString;

import android.app.AlertDialog;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;

import java.util.List;

import app.auth.PlatformBinder;
import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;

/**
 * Answer of accountBindInfo: lists each platform as linked or not; a tap unlinks a linked one and links the others.
 */
public class AccountBindObserver extends ResultObserver<LoginResultBean> {
    @Override
    public void onNext(LoginResultBean bean) {
        // A non-OK code becomes an ApiError, so server refusals take the error path, and returning
        // keeps bean.data from being read.
        if (bean.code != ApiResult.OK) {
            onError(new ApiError(bean.code, bean.msg));
            return;
        }
        List<String> bound = bean.data.bind_list;
        String[] items = new String[5];
        // Row index is type minus 1, so row 0 is Facebook and row 4 Google Play; the tap handler
        // adds the 1 back.
        for (int type = 1; type <= 5; type++) {
            boolean linked = bound.contains(AccountManager.LOGIN_TYPES[type]);
            items[type - 1] = getString(AccountManager.NAME_KEYS[type]) + ": " + getString(linked ? "aw_bound" : "aw_not_bound");
        }
        new AlertDialog.Builder(AwInSDK.mActivity).setTitle(getString("aw_account_bind_title"))
                .setItems(items, (d, which) -> {
                    int type = which + 1;
                    if (bound.contains(AccountManager.LOGIN_TYPES[type])) {
                        PlatformUnbinder.unbind(AwInSDK.mActivity, type);
                    } else {
                        PlatformBinder.bind(type);
                    }
                })
                .setNegativeButton(getString("aw_cancel"), null).show();
    }

    @Override
    public void onError(ApiError e) {
        ResultObserver.handleError(e, true);
    }
}
