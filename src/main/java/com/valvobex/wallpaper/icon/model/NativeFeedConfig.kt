/*
 * Pairs two Part values, one for theme and one for wallpaper.
 */
package com.valvobex.wallpaper.icon.model

class NativeFeedConfig(
    val theme: Part,
    val wallpaper: Part,
)
