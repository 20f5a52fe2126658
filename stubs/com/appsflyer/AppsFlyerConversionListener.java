// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerConversionListener (no member is called).
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
