// Stand-in for com.appsflyer.attribution.AppsFlyerRequestListener (AppsFlyer SDK).
package com.appsflyer.attribution;

import androidx.annotation.NonNull;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, @NonNull String errorDesc);
}
