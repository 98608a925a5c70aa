// Stand-in for Google UMP's ConsentForm: only its dismissal listener is used, since the stand-in never
// needs a form; see UserMessagingPlatform.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
