// Stand-in for AppLovin MAX's MaxReward (type only).
package com.applovin.mediation;

public final class MaxReward {
}
