package com.valvobex.wallpaper.data.apimodel

import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.Wallpaper

/**
 * Converts this item into the app's wallpaper inside the given section; see toWallpaper(item,
 * section, isParallaxAdd). Null when key or title is missing.
 */
fun ApiItem.toWallpaper(section: SectionItem, isParallaxAdd: Boolean): Wallpaper? =
    toWallpaper(this, section, isParallaxAdd)

/**
 * Converts this item into a theme wallpaper (or a plain one when it is no theme); see
 * toThemeWallpaper(item, section).
 */
fun ApiItem.toThemeWallpaper(section: SectionItem): Wallpaper? = toThemeWallpaper(this, section)
