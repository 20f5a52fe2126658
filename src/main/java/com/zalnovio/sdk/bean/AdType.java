/*
 * Lists four ad formats, one constant for each.
 */
package com.zalnovio.sdk.bean;

public enum AdType {
    REWARDED, INTERSTITIAL, OPENAD, BANNER
}
