// Stand-in for Google Mobile Ads' MediaContent: the media of a native ad. The stand-in's native ads
// carry none; see AdLoader and AdStandIn.
package com.google.android.gms.ads;

public interface MediaContent {}
