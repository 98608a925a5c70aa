// Stand-in for the Play Billing Library's proxy activity for external-offer dialogs: it holds
// the result receiver (field e) handed over in its launch intent; the app's result callback
// sends the dialog's response code to it and finishes the activity.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import androidx.annotation.Nullable;

public class ProxyBillingActivityV2 extends Activity {
    @Nullable
    public ResultReceiver e;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e = (ResultReceiver) getIntent().getParcelableExtra("external_payment_dialog_result_receiver");
    }
}
