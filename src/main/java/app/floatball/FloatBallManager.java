package app.floatball;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnovio.sdk.AwInSDK;

import app.account.AccountManager;

/**
 * A round button over the game that opens the account screen. It leaves with the activity's pause and comes back when
 * the window regains focus, as long as the game wants it shown. Main thread only.
 */
public final class FloatBallManager {
    private static boolean wanted;
    private static ImageView ball;

    public static void show(Activity activity) {
        wanted = true;
        attach(activity);
    }

    public static void hide() {
        wanted = false;
        detach();
    }

    public static void onPause() {
        detach();
    }

    public static void onWindowFocused() {
        if (wanted && ball == null) {
            attach(AwInSDK.mActivity);
        }
    }

    private static void attach(Activity activity) {
        detach();
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(0xCC3F51B5);
        ImageView view = new ImageView(activity);
        view.setBackground(shape);
        view.setTag("aw_float_ball");
        view.setOnClickListener(v -> AccountManager.open());
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        ball = view;
    }

    private static void detach() {
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
    }
}
