// Stand-in for AppLovin MAX's MaxReward: the reward a MAX rewarded ad grants; see MaxStandIn.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
