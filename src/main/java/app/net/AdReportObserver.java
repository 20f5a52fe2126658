/*
 * A ReplyObserver fixed to report type 203 for the given body.
 */
package app.net;

public class AdReportObserver extends ReplyObserver {
    public AdReportObserver(String body) {
        super(203, body);
    }
}
