/*
 * Hides the navigation bar, or the navigation and status bars, in immersive-sticky mode on an
 * activity's decor view; a null activity is ignored.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.view.View;

public final class SystemBarUtil {
    public static void hideBottomUIMenu(Activity activity) {
        hide(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static void hideAllBottomUIMenu(Activity activity) {
        hide(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private static void hide(Activity activity, int flags) {
        if (activity == null) {
            return;
        }
        // This replaces the view's whole flag set; the layout flags keep content from shifting
        // when the bars reappear.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
