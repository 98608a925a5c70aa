/*
 * Records the user's answer to the privacy prompt. submitConsent publishes it through the consent
 * LiveData, then logs a privacy_pop analytics event.
 */
package com.valvobex.wallpaper.ui.privacy;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.AppContextHolder;

import com.valvobex.wallpaper.ValueHolder;
import com.valvobex.wallpaper.misc.report.AnalyticsLogger;

public final class PrivacyViewModel extends ViewModel {
    public final MutableLiveData mutableConsent = new MutableLiveData();
    public final MutableLiveData consent = mutableConsent;

    /**
     * The answer is published before logging, so observers get it even if logging throws. Agreeing
     * logs button_click and refusing logs no_button_click; both carry eu "0" inside the EU and "1"
     * outside it.
     */
    public final void submitConsent(boolean agree) {
        this.mutableConsent.setValue(new ValueHolder(agree));
        if (agree) {
            String str = PrivacyChecker.isInEu(AppContextHolder.getContext()) ? "0" : "1";
            Bundle bundle = new Bundle();
            bundle.putString("eu", str);
            AnalyticsLogger.INSTANCE.logEvent("privacy_pop", "button_click", bundle);
            return;
        }
        String str2 = PrivacyChecker.isInEu(AppContextHolder.getContext()) ? "0" : "1";
        Bundle bundle2 = new Bundle();
        bundle2.putString("eu", str2);
        AnalyticsLogger.INSTANCE.logEvent("privacy_pop", "no_button_click", bundle2);
    }
}
