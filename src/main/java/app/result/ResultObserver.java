package app.result;

import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.rx.ApiError;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of server calls. Every failure arrives as an ApiError; a reply with a non-zero code arrives in onNext.
 */
public class ResultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        onError(ApiError.from(e));
    }

    public void onError(ApiError e) {
        handleError(e, false);
    }

    public static void handleError(ApiError e, boolean toast) {
        ProgressDialogUtil.getInstance().close();
        LogTool.e("request failed, code " + e.code + ": " + e.getMessage());
        if (toast) {
            ToastUtil.toast(e.getMessage());
        }
    }
}
