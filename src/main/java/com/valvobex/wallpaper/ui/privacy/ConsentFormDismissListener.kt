package com.valvobex.wallpaper.ui.privacy

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentFormDismissListener : ConsentForm.OnConsentFormDismissedListener {
    /**
     * A non-null formError is ignored as well.
     */
    override fun onConsentFormDismissed(formError: FormError?) {
        // Nothing is done once the consent form is closed
    }
}
