/*
 * Forwards one received Firebase Cloud Messaging message to the caller.
 */
package com.zalnovio.sdk.callback;

import com.google.firebase.messaging.RemoteMessage;

public interface MessageReceivedListener {
    void onMessageReceived(RemoteMessage message);
}
