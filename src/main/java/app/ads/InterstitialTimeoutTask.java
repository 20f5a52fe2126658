package app.ads;

import com.renvino.util.MainLooper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Preload timeout: reports the load failed once if InterstitialAdState.timer is still this task's timer and nothing
 * has loaded. A later preload cancels and replaces the timer, which silences this task. The load itself goes on.
 */
public final class InterstitialTimeoutTask extends TimerTask {
    private final Timer timer = InterstitialAdState.timer;

    @Override
    public void run() {
        timer.cancel();
        MainLooper.runOnUiThread(() -> {
            if (InterstitialAdState.timer == timer && !InterstitialAdState.loaded) {
                InterstitialAdState.notifyLoadFailed("广告加载超时");
            }
        });
    }
}
