package app.ads;

import com.renvino.util.MainLooper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Preload timeout: reports the load failed once if OpenAdState.timer is still this task's timer and nothing
 * has loaded. A later preload cancels and replaces the timer, which silences this task. The load itself goes on.
 */
public final class OpenAdTimeoutTask extends TimerTask {
    private final Timer timer = OpenAdState.timer;

    @Override
    public void run() {
        timer.cancel();
        MainLooper.runOnUiThread(() -> {
            if (OpenAdState.timer == timer && !OpenAdState.loaded) {
                OpenAdState.notifyLoadFailed("广告加载超时");
            }
        });
    }
}
