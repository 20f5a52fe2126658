/*
 * Receives AppLovin's init-complete callback, logs whether test mode is on, notifies the host init
 * listener if one is set, and then sets AdManager.sdkInitialized, which every AdManager load
 * method checks first.
 */
package app.ads;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;

/**
 * AppLovin SDK 初始化回调。
 */
public final class AdSdkInitListener implements AppLovinSdk.SdkInitializationListener {

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        LogTool.d("AppLovinSdk初始化成功");
        LogTool.d("isTestMode=" + configuration.isTestModeEnabled());
        LogTool.d("AppLovinSdk--callInitSuccess");
        if (AwInSDK.adInitListener != null) {
            AwInSDK.adInitListener.initAdSuccess();
        }
        // The flag is set after the host callback returns, so a load started synchronously inside
        // initAdSuccess still sees it as false.
        AdManager.sdkInitialized = true;
    }
}
