// Stand-in base for Google Mobile Ads' full-screen ads (no public counterpart). A load ends 100 ms later on the
// main looper and fails for a unit id not of the form ca-app-pub-<16 digits>/<10 digits>; an ad shows once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAdStub {
    private final long valueMicros;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected FullScreenAdStub(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    static void load(String unitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (unitId.matches("ca-app-pub-\\d{16}/\\d{10}")) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(1, "Invalid ad unit ID"));
            }
        }, 100);
    }

    protected static <T> void load(String unitId, T ad, AdLoadCallback<T> callback) {
        load(unitId, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener paidListener) {
        this.paidListener = paidListener;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    /** Posts paid, showed, the reward, dismissed; or show failed for a second show. */
    protected void show(Runnable reward) {
        FullScreenContentCallback c = callback;
        OnPaidEventListener p = paidListener;
        boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (again) {
                c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            if (p != null) {
                p.onPaidEvent(new AdValue(valueMicros));
            }
            c.onAdShowedFullScreenContent();
            reward.run();
            c.onAdDismissedFullScreenContent();
        });
    }
}
