/*
 * Single-method callback that receives a message count as an int.
 */
package com.zalnovio.sdk.callback;

public interface AIHelpMessageCount {
    void onMessageCountArrived(int count);
}
