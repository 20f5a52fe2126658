// Stand-in for Adjust's com.adjust.sdk.AdjustConfig.
package com.adjust.sdk;

import android.content.Context;

public final class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    OnAttributionChangedListener listener;

    /**
     * This stub's constructor ignores all three arguments, whereas Adjust keeps them to configure
     * its SDK.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.listener = listener;
    }
}
