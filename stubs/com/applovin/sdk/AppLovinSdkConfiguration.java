// Stand-in for AppLovin MAX's AppLovinSdkConfiguration.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    private final boolean testMode;

    AppLovinSdkConfiguration(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestModeEnabled() {
        return testMode;
    }
}
