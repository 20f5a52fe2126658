/*
 * Confirms and sends an unbind request for one public platform type, and reuses PlatformBinder's
 * result observer with the unbind success message.
 */
package app.account;

import static com.zalnovio.sdk.util.ResourceUtil.getString;

import android.app.Activity;
import android.app.AlertDialog;

import com.renvino.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.auth.LoginHelper;
import app.auth.LoginStateChecker;
import app.auth.PlatformBinder;
import app.net.ApiService;
import app.rx.RxSchedulers;

public final class PlatformUnbinder {
    public static void unbind(Activity activity, int type) {
        // Types outside 1-5 would index past the platform tables, so they are dropped silently.
        if (type < 1 || type > 5) {
            return;
        }
        // The login check runs before any dialog, so a logged-out user sees only the not-logged-in
        // handling.
        if (LoginStateChecker.isLoggedOut()) {
            LoginStateChecker.onNotLoggedIn();
            return;
        }
        MainLooper.getInstance().post(() -> new AlertDialog.Builder(activity)
                .setMessage(String.format(getString("aw_unbind_confirm"), getString(AccountManager.NAME_KEYS[type])))
                .setPositiveButton(getString("aw_ok"), (d, which) -> {
                    ProgressDialogUtil.getInstance().show();
                    // The chosen type's login string is the only non-empty value passed to
                    // buildTokenParams.
                    ApiService.getInstance().unbindAccount(LoginHelper.buildTokenParams("", "", AccountManager.LOGIN_TYPES[type]))
                            .compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain()).compose(RxSchedulers.handleResult())
                            .subscribe(PlatformBinder.bindObserver("aw_unbind_success"));
                })
                .setNegativeButton(getString("aw_cancel"), null).show());
    }
}
