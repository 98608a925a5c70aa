// Stand-in for AppLovin MAX's MaxError: why a MAX load or display failed; see MaxStandIn.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    String getAdLoadFailureInfo();
}
