/*
 * Transformers for server calls. The request runs on the IO pool and results come back through
 * MainLooper's post. handleResult turns a reply with a non-zero code into an ApiError, so onNext
 * sees only OK replies. Composed after observeOnMain, that check itself runs on the main looper.
 */
package app.rx;

import com.renvino.util.MainLooper;

import app.result.ApiResult;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {
    private static final Scheduler MAIN = Schedulers.from(MainLooper.getInstance()::post);

    public static <T> ObservableTransformer<T, T> subscribeOnIo() {
        return up -> up.subscribeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<T, T> observeOnMain() {
        return up -> up.observeOn(MAIN);
    }

    /**
     * Turns a reply with a non-zero code into an ApiError.
     */
    public static <T extends ApiResult> ObservableTransformer<T, T> handleResult() {
        return up -> up.flatMap(r -> r.code == ApiResult.OK ? Observable.just(r) : Observable.<T>error(new ApiError(r.code, r.msg)));
    }
}
