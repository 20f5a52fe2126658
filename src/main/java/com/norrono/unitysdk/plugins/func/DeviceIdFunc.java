package com.norrono.unitysdk.plugins.func;

import com.norrono.unitysdk.base.UnityPlayerActivityWrapper;
import com.renvino.DeviceCodeUtil;

/**
 * Obtains the device code once the activity is up and keeps it for the Device plugin.
 */
public class DeviceIdFunc {
    public static String deviceCode = "";

    public static String apply() {
        DeviceCodeUtil.application = UnityPlayerActivityWrapper.getContext().getApplication();
        deviceCode = DeviceCodeUtil.getDeviceCode();
        return deviceCode;
    }
}
