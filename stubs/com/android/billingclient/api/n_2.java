// Stand-in for a Play Billing Library listener under its shrunk name (n_2): it gets an
// operation's result and the records it returned (an empty list when the operation failed).
package com.android.billingclient.api;

import androidx.annotation.Nullable;
import java.util.List;

public interface n_2 {
    void e(@Nullable BillingResult billingResult, @Nullable List<?> records);
}
