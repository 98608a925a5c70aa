/*
 * Logs a privacy_pop/pop_show analytics event when the dialog it is attached to is shown. The
 * event carries eu set to "0" when PrivacyChecker reports the user is in the EU and "1" otherwise.
 */
package com.valvobex.wallpaper.ui.privacy;

import android.content.DialogInterface;
import android.os.Bundle;

import app.AppContextHolder;

import com.valvobex.wallpaper.misc.report.AnalyticsLogger;

public final class PrivacyDialogShowListener implements DialogInterface.OnShowListener {
    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        String str = PrivacyChecker.isInEu(AppContextHolder.getContext()) ? "0" : "1";
        Bundle bundle = new Bundle();
        bundle.putString("eu", str);
        AnalyticsLogger.INSTANCE.logEvent("privacy_pop", "pop_show", bundle);
    }
}
