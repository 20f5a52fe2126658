/*
 * Builds an email-and-code dialog on the main thread in one of three modes: login, switch account
 * or save progress. The Send code button asks the server to mail a verification code. The positive
 * button checks both fields and dismisses the dialog. It then either binds the email to the
 * current account through PlatformBinder.bindChannel or logs in with channelLogin and hands the
 * result to LoginHelper.onLoginResult.
 */
package app.account;

import static com.zalnovio.sdk.util.ResourceUtil.getString;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvino.util.MainLooper;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.auth.EmailCodeRequestCallback;
import app.auth.LoginHelper;
import app.auth.PlatformBinder;
import app.net.ApiService;
import app.net.ReportManager;
import app.result.ResultObserver;
import app.rx.ApiError;
import app.rx.RxSchedulers;

/**
 * Email sign-in dialog: email, verification code and "Send code"; it logs in, or binds the email when saving progress.
 */
public final class EmailLoginHelper {
    public static void login(Activity activity, String email, boolean saveProgress) {
        // Saving progress changes the title and the positive button label, and turns the submit
        // into a bind instead of a login.
        show(activity, email, saveProgress, saveProgress ? "aw_save_progress" : "aw_login_email");
    }

    public static void switchAccount(Activity activity) {
        // Switching never pre-fills an email and always logs in rather than binds.
        show(activity, null, false, "aw_switch_account");
    }

    private static void show(Activity activity, String email, boolean saveProgress, String titleKey) {
        MainLooper.getInstance().post(() -> {
            EditText emailView = new EditText(activity);
            emailView.setHint(getString("aw_email_hint"));
            emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            if (email != null) {
                emailView.setText(email);
            }
            EditText codeView = new EditText(activity);
            codeView.setHint(getString("aw_code_hint"));
            codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
            Button sendView = new Button(activity);
            sendView.setText(getString("aw_email_send_code"));
            sendView.setOnClickListener(v -> {
                // Only the email is checked here, since the code field is not needed to request a
                // code.
                String mail = emailView.getText().toString().trim();
                if (mail.isEmpty()) {
                    ToastUtil.toast(getString("aw_email_empty"));
                } else {
                    ReportManager.sendEmailVerifyCode(mail, new EmailCodeRequestCallback());
                }
            });
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(emailView);
            layout.addView(codeView);
            layout.addView(sendView);
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(getString(titleKey)).setView(layout)
                    .setPositiveButton(getString(saveProgress ? "aw_email_bind" : "aw_email_login"), null)
                    .setNegativeButton(getString("aw_cancel"), null).show();
            // Set after show() so that a missing field keeps the dialog open.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                String mail = emailView.getText().toString().trim();
                String code = codeView.getText().toString().trim();
                if (mail.isEmpty()) {
                    ToastUtil.toast(getString("aw_email_empty"));
                } else if (code.isEmpty()) {
                    ToastUtil.toast(getString("aw_code_empty"));
                } else {
                    // The dialog is dismissed before the request, so a failed login or bind does
                    // not bring it back; the user has to open it again.
                    dialog.dismiss();
                    if (saveProgress) {
                        PlatformBinder.bindChannel("LOGIN_EMAIL", mail, code);
                    } else {
                        request(mail, code);
                    }
                }
            });
        });
    }

    /**
     * Shows the progress dialog, logs in through channelLogin with the email, code and
     * LOGIN_EMAIL, and on success closes the dialog before passing the login data on.
     */
    private static void request(String email, String code) {
        ProgressDialogUtil.getInstance().show();
        ApiService.getInstance().channelLogin(LoginHelper.buildLoginParams(email, code, "LOGIN_EMAIL"))
                .compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain()).compose(RxSchedulers.handleResult())
                .subscribe(new ResultObserver<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean bean) {
                        ProgressDialogUtil.getInstance().close();
                        // Marks the login data with reloadType "1" before
                        // LoginHelper.onLoginResult reads it.
                        bean.data.reloadType = "1";
                        LoginHelper.onLoginResult(bean.data);
                    }

                    @Override
                    public void onError(ApiError e) {
                        ResultObserver.handleError(e, true);
                    }
                });
    }
}
