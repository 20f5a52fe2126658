/*
 * Single-method callback that receives a device id as text.
 */
package com.zalnovio.sdk.callback;

public interface DeviceIdListener {
    void onDeviceId(String deviceId);
}
