/*
 * Logs the create-role reply; a call that fails outright has its body stored for retry under type
 * 202.
 */
package app.net;

public class CreateRoleReportObserver extends ReplyObserver {
    public CreateRoleReportObserver(String body) {
        super(202, body);
    }
}
