package com.valvobex.wallpaper.data.model

/**
 * Feed row holding the banner of theme wallpapers; the adapter fills it from its own theme list.
 */
object ThemeItem : FeedItem

/**
 * Feed row with the title shown above the theme banner.
 */
object ThemeTitleItem : FeedItem
