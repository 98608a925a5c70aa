// Stand-in for Google UMP's ConsentInformation: the user's consent state; see UserMessagingPlatform.
package com.google.android.ump;

import android.app.Activity;

/**
 * Declares only requestConsentInfoUpdate; Google's interface also has getConsentStatus and reset.
 */
public interface ConsentInformation {

    void requestConsentInfoUpdate(
            Activity activity,
            ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
            OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener);

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
