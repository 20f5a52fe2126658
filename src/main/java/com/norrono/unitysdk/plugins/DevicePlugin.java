package com.norrono.unitysdk.plugins;

import com.norrono.unitysdk.base.IPlugin;
import com.norrono.unitysdk.plugins.func.DeviceIdFunc;

/**
 * Lets Unity read the device code obtained by DeviceIdFunc.
 */
public class DevicePlugin implements IPlugin {
    @Override
    public void setId(String id) {
    }

    @Override
    public void initialize() {
    }

    public String getDeviceCode() {
        return DeviceIdFunc.deviceCode;
    }
}
