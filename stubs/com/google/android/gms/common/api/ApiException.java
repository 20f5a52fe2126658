// Stand-in for Play services' com.google.android.gms.common.api.ApiException (message only).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
