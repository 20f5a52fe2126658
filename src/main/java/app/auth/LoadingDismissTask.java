package app.auth;

import com.zalnovio.sdk.util.ProgressDialogUtil;

/**
 * Closes the loading dialog once the main-thread work queued before it has run.
 */
public class LoadingDismissTask implements Runnable {
    @Override
    public void run() {
        ProgressDialogUtil.getInstance().close();
    }
}
