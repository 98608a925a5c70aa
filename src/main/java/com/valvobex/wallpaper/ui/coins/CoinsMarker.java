/*
 * Empty marker interface implemented by BaseCoinsMarker and DefaultCoinsMarker.
 */
package com.valvobex.wallpaper.ui.coins;

public interface CoinsMarker {
}
