// Stand-in for Google Mobile Ads' AdView. Loads as FullScreenAdStub does; a load that succeeds while the view is
// VISIBLE also pays 500 micros and records an impression.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private OnPaidEventListener paidListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * These setters overwrite freely, while the SDK throws IllegalStateException when the ad unit
     * id or the size is set a second time.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener paidListener) {
        this.paidListener = paidListener;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        AdListener l = listener;
        FullScreenAdStub.load(adUnitId, () -> {
            l.onAdLoaded();
            if (getVisibility() == VISIBLE) {
                if (paidListener != null) {
                    paidListener.onPaidEvent(new AdValue(500));
                }
                l.onAdImpression();
            }
        }, l::onAdFailedToLoad);
    }
}
