package com.valvobex.wallpaper.widget.model

/**
 * Common base of the sections a section list shows (WidgetSection is one). It carries no state of
 * its own, so subclasses parcel only their own fields.
 */
abstract class ThemeSectionItem
