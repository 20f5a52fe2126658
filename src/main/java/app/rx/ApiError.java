package app.rx;

import retrofit2.HttpException;

/**
 * A failed server call: the reply's code, the HTTP status, or -1 when no answer came.
 */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ApiError from(Throwable t) {
        if (t instanceof ApiError) {
            return (ApiError) t;
        }
        if (t instanceof HttpException) {
            return new ApiError(((HttpException) t).code(), t.getMessage());
        }
        return new ApiError(-1, String.valueOf(t.getMessage()));
    }
}
