package app.google;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.ReviewListener;

/**
 * Play in-app review on the main thread: init asks for a ReviewInfo, start launches the flow with it once. Play never
 * tells whether the user rated, so success only means the flow ran.
 */
public final class ReviewManager {
    private static ReviewInfo info;

    public static void init() {
        ReviewManagerFactory.create(AwInSDK.mApplication).requestReviewFlow().addOnCompleteListener(task -> {
            info = task.isSuccessful() ? task.getResult() : null;
            if (!task.isSuccessful()) {
                answer(task);
            }
        });
    }

    public static void start() {
        ReviewInfo current = info;
        info = null;
        if (current == null) {
            ReviewListener l = AwInSDK.reviewListener;
            if (l != null) {
                l.onFail("review not ready");
            }
            return;
        }
        ReviewManagerFactory.create(AwInSDK.mApplication).launchReviewFlow(AwInSDK.mActivity, current)
                .addOnCompleteListener(ReviewManager::answer);
    }

    private static void answer(Task<?> task) {
        ReviewListener l = AwInSDK.reviewListener;
        if (l != null && task.isSuccessful()) {
            l.onSuccess();
        } else if (l != null) {
            l.onFail(String.valueOf(task.getException().getMessage()));
        }
    }
}
