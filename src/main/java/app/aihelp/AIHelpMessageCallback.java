package app.aihelp;

import com.renvino.util.MainLooper;
import com.zalnovio.sdk.callback.AIHelpMessageCount;

import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

/** Hands AIHelp's unread message count to the game's listener on the main thread. */
public class AIHelpMessageCallback implements OnMessageCountArrivedCallback {
    private final AIHelpMessageCount target;

    public AIHelpMessageCallback(AIHelpMessageCount target) {
        this.target = target;
    }

    @Override
    public void onMessageCountArrived(int count) {
        if (target != null) {
            MainLooper.getInstance().post(() -> target.onMessageCountArrived(count));
        }
    }
}
