package app.views

import com.lihang.ShadowLayout

/**
 * Views of the icon tab's limited-unlock action item, kept by the fragment once the item's stub
 * is inflated so the shared countdown can hide the item when the offer ends.
 */
class ThemeIconViews(@JvmField val shadowLayout: ShadowLayout?)
