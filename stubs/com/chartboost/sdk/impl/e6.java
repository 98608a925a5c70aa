// Stand-in for a shrunk Chartboost SDK internal (impl.e6): a view-backed ad element whose click is
// routed through the static bridge a(e6, View) that the app's merged click listener calls.
package com.chartboost.sdk.impl;

import android.view.View;

public abstract class e6 {

    /** Handles a click on the element's view. */
    public abstract void onClick(View view);

    public static void a(e6 element, View view) {
        element.onClick(view);
    }
}
