package com.valvobex.wallpaper.ui.feed

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.valvobex.wallpaper.misc.report.ReportEvents

/**
 * Clicks on the "Themes" header row of the mixed home feed: kind 0 the title, kind 1 "more". Both
 * ask the home screen for the themes page (section layout 61) through the "to_page" result.
 */
class ThemeTitleClickListener(
    private val adapter: FeedAdapter,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        ReportEvents.logLayoutItemWithSource("w_theme", if (kind == 0) "title_click" else "more_click", "home")
        val activity = findActivity(view.context) ?: return
        activity.supportFragmentManager.setFragmentResult("to_page", bundleOf("page_layout" to 61))
    }

    private fun findActivity(context: Context?): FragmentActivity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is FragmentActivity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}
