package com.bumptech.glide

import com.applovin.mediation.MaxAd

/**
 * Ad unit id of the full-screen ad shown last, set after a successful show and cleared when that
 * ad closes; slots skip loading that AppLovin MAX unit again while its ad is on screen.
 */
var cachedString: String? = null

/** Revenue hook for paid AppLovin MAX impressions, installed by Ad.init once the SDKs started. */
var cachedSemanticsHolder: ((MaxAd) -> Unit)? = null
