// Stand-in for Google Mobile Ads' AdActivity, the activity the real SDK shows full-screen ads in. The
// stand-in's ads are not drawn, so nothing starts it; see FullScreenStandIn and AdStandIn.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {}
