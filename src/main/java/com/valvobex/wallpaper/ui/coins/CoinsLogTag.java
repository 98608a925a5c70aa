package com.valvobex.wallpaper.ui.coins;

/**
 * Class with no members.
 */
public final class CoinsLogTag {
}
