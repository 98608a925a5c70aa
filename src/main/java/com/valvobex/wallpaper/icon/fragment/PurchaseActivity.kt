package com.valvobex.wallpaper.icon.fragment

/** Keys of the "theme_tab_nav" fragment result, sent to open the themes tab on a category. */
object PurchaseActivity {
    /** The key of the category to select (a section key). */
    const val THEME_TAB_NAV_CATE_ID = "theme_tab_nav_cate_id"
}
