/*
 * Reports one command's outcome, tagged with op, to the given listener. Success passes the reply
 * data; failure is logged first and then passes the code and message.
 */
package app.net;

import com.zalnovio.sdk.callback.ExeCmdListener;

public class ExeCmdObserver extends ReplyObserver {
    private final ExeCmdListener listener;
    private final String op;

    public ExeCmdObserver(ExeCmdListener listener, String op) {
        this.listener = listener;
        this.op = op;
    }

    @Override
    void onOk(String data) {
        listener.onSuccess(op, data);
    }

    @Override
    void onFail(int code, String msg) {
        super.onFail(code, msg);
        listener.onFail(op, code, msg);
    }
}
