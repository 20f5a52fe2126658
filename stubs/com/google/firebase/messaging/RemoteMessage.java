// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: the data are the string extras of a Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String k : bundle.keySet()) {
            if (bundle.get(k) instanceof String v) {
                data.put(k, v);
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
