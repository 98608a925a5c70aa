// Stand-in for com.appsflyer.MediationNetwork (AppsFlyer SDK ad-revenue API).
package com.appsflyer;

import androidx.annotation.NonNull;

public enum MediationNetwork {
    IRONSOURCE("ironsource"),
    APPLOVIN_MAX("applovinmax"),
    GOOGLE_ADMOB("googleadmob"),
    FYBER("fyber"),
    APPODEAL("appodeal"),
    ADMOST("Admost"),
    TOPON("Topon"),
    TRADPLUS("Tradplus"),
    YANDEX("Yandex"),
    CHARTBOOST("chartboost"),
    UNITY("Unity"),
    TOPON_PTE("toponpte"),
    CUSTOM_MEDIATION("customMediation"),
    DIRECT_MONETIZATION_NETWORK("directMonetizationNetwork");

    private final String value;

    MediationNetwork(String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
