package com.valvobex.wallpaper.icon.fragment

import com.valvobex.wallpaper.misc.report.ReportEvents

/** Analytics events of the themes list page. */
object ReportEventHelper {

    /** The theme categories loaded empty: logs "theme_list_no_theme". */
    fun reportNoThemeAnalytics() {
        ReportEvents.logLayoutItem("theme_list", "no_theme")
    }
}
