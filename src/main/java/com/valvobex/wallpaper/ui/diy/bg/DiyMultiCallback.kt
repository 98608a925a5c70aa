/*
 * One object serves three callback interfaces, and its type picks the behaviour. Activity results
 * are ignored. Feature completion forwards the enabled flag to an InstrumentManager function. A
 * consent update failure only formats the error code and message.
 */
package com.valvobex.wallpaper.ui.diy.bg

import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

class DiyMultiCallback(val type: Int) : androidx.activity.result.ActivityResultCallback<Int>, FeatureManager.Callback,ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onActivityResult(value: Int) {
        // The result is not used.
    }

    override fun onCompleted(isEnabled: Boolean) {
        // Type 7 calls b, type 8 calls a, and every other type calls c.
        when(type) {
            7-> InstrumentManager.b(isEnabled)
            8 -> InstrumentManager.a(isEnabled)
            else -> InstrumentManager.c(isEnabled)
        }
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        String.format("%s: %s", formError.errorCode, formError.message)
    }
}
