package com.norrono.unitysdk.plugins;

import com.norrono.unitysdk.base.IPlugin;
import com.norrono.unitysdk.plugins.func.ObserverShot;
import com.norrono.unitysdk.plugins.func.PlatformType;
import com.norrono.unitysdk.plugins.func.SaveImageFunc;

/**
 * Unity's way to the device functions: the screenshot watch, saving an image to the gallery and
 * the arm64 check.
 */
public class FuncPlugin implements IPlugin {
    @Override
    public void setId(String id) {
    }

    @Override
    public void initialize() {
    }

    /** on=true sends each new screenshot's URI path to Unity callback methodId; false stops. */
    public void screenShotListen(int methodId, boolean on) {
        ObserverShot.apply(methodId, on);
    }

    public void saveImage(String imagePath) {
        SaveImageFunc.apply(imagePath);
    }

    /** "true" or "false". */
    public String isArm64() {
        return new PlatformType().isReadArm64();
    }
}
