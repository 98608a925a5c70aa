/*
 * Empty abstract base implementing CoinsMarker, adding no members of its own.
 */
package com.valvobex.wallpaper.ui.coins;

public abstract class BaseCoinsMarker implements CoinsMarker {
}
