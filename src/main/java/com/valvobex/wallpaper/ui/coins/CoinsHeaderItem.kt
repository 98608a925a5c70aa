package com.valvobex.wallpaper.ui.coins

/**
 * The balance header at the top of the coins center list. There is only ever one.
 */
object CoinsHeaderItem : BaseCoinsMarker()
