/*
 * Stateless CoinsMarker exposed as one shared INSTANCE.
 */
package com.valvobex.wallpaper.ui.coins;

public final class DefaultCoinsMarker implements CoinsMarker {
    public static final DefaultCoinsMarker INSTANCE = new DefaultCoinsMarker();
}
