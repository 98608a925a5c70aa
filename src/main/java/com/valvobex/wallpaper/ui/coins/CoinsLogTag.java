package com.valvobex.wallpaper.ui.coins;

/**
 * Class with no members. Here it is only read through NewUserRewardDialogFragment.Companion.
 */
public final class CoinsLogTag {
}
