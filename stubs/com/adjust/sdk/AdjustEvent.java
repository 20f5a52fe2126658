// Stand-in for Adjust's com.adjust.sdk.AdjustEvent.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdjustEvent {
    public final String token;
    public final Map<String, String> callbackParams = new LinkedHashMap<>();

    public AdjustEvent(String token) {
        this.token = token;
    }

    /**
     * Keeps null or empty pairs; Adjust rejects them.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParams.put(key, value);
    }
}
