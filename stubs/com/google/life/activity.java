// Stand-in for an outside, obfuscated SDK entry point (package com.google.life, no public library of
// that name exists): MainActivity hands itself to activity.api(this) first thing in onCreate, before
// super.onCreate. The SDK behind it is not part of this build; nothing in the app reads a result of
// the call, so the stand-in only checks its argument.
package com.google.life;

import android.app.Activity;

public final class activity {

    private activity() {}

    /** Entry hook the host activity calls at the start of onCreate. */
    public static void api(Activity host) {
        if (host == null) {
            throw new NullPointerException("host");
        }
    }
}
