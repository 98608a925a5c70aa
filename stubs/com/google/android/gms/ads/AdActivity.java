// Stand-in for Google Mobile Ads' AdActivity, the activity the real SDK shows full-screen ads in:
// FullScreenStandIn starts it for each show; see AdScreen.
package com.google.android.gms.ads;

import adstandin.AdScreen;

public final class AdActivity extends AdScreen {}
