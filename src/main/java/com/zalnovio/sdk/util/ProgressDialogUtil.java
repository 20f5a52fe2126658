/*
 * Shows and hides a single progress dialog through a shared instance. The dialog field is read and
 * written only inside tasks posted to the main looper.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.renvino.util.MainLooper;
import com.zalnovio.sdk.AwInSDK;

/** One non-cancelable progress dialog on the current activity; show and close run on the main looper in call order. */
@SuppressWarnings("deprecation")
public final class ProgressDialogUtil {
    private static final ProgressDialogUtil INSTANCE = new ProgressDialogUtil();
    private ProgressDialog dialog;

    public static ProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    public void show() {
        MainLooper.getInstance().post(() -> {
            Activity a = AwInSDK.mActivity;
            // This skips when no activity is set, when the activity is finishing, or when a dialog
            // already shows. Shows do not stack, so one close() hides the dialog however many
            // show() calls came before.
            if (a == null || a.isFinishing() || (dialog != null && dialog.isShowing())) {
                return;
            }
            dialog = new ProgressDialog(a);
            dialog.setCancelable(false);
            dialog.show();
        });
    }

    public void close() {
        MainLooper.getInstance().post(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The field is cleared even when the dialog was not showing, so the next show() builds
            // a fresh dialog on whatever activity is current then.
            dialog = null;
        });
    }
}
