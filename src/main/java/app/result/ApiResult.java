package app.result;

/**
 * Common reply of the SDK server; replies that carry data extend it.
 */
public class ApiResult {
    public static final int OK = 0;

    public int code;
    public String msg;
}
