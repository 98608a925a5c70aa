package com.valvobex.wallpaper.ui.coins

import maxad.LoadedAd

/**
 * Holds a loaded AppLovin MAX native ad so it can appear among CoinsMarker items.
 */
class CoinsManagedAdItem(val ad: LoadedAd) : CoinsMarker
