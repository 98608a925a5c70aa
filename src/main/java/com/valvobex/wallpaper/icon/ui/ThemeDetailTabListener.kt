/*
 * Reacts to tab changes on the theme detail screen: selecting a tab logs a show event for that
 * tab's page and enlarges and brightens its label, while unselecting shrinks and dims it again.
 * Labels are TextView custom views; a tab without one gets a new TextView built from its text, so
 * after its first change every touched tab carries a custom view. Reselection does nothing.
 */
package com.valvobex.wallpaper.icon.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.report.ReportEvents
import compat.ContextColors

class ThemeDetailTabListener(val activity: ThemeDetailActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Positions 0 to 3 each log a different event name, and only while activity.wallpaper is
        // non-null; any other position logs nothing but is still restyled below.
        when (tab.position) {
            0 -> { // Lockscreen
                activity.wallpaper?.let { wallpaper ->
                    ReportEvents.logLayoutItemWithExtra(
                        "w_theme_lockscreen", "show", Bundle().apply {
                            putString("name", wallpaper.title)
                        }
                    )
                }
            }
            1 -> { // Homescreen
                activity.wallpaper?.let { wallpaper ->
                    ReportEvents.logLayoutItemWithExtra(
                        "w_theme_homescreen", "show", Bundle().apply {
                            putString("name", wallpaper.title)
                        }
                    )
                }
            }
            2 -> { // Icon
                activity.wallpaper?.let { wallpaper ->
                    ReportEvents.logLayoutItemWithExtra(
                        "w_theme_icon", "show", Bundle().apply {
                            putString("name", wallpaper.title)
                        }
                    )
                }
            }
            3 -> { // Chat
                // The chat tab uses a different logging call that takes the title directly instead
                // of a Bundle.
                activity.wallpaper?.let { wallpaper ->
                    ReportEvents.logLayoutItemWithSource(
                        "w_theme_chat", "show", wallpaper.title
                    )
                }
            }
        }
        if (tab.customView != null) {
            // An existing custom view is assumed to be a TextView; any other view type makes this
            // cast throw.
            val textView = tab.customView as TextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.setTextColor(ContextColors.getColor(activity, R.color.pensilvaniatheme_white))
            textView.typeface = Typeface.create("sans-serif", Typeface.BOLD)
            tab.customView = textView
        } else {
            val textView = TextView(activity)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Unlike the branch above, a newly created label keeps its default typeface family and
            // only becomes bold.
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD)
            textView.setTextColor(ContextColors.getColor(activity, R.color.pensilvaniatheme_white))
            textView.text = tab.text
            tab.customView = textView
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            val textView = tab.customView as TextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // Unselected labels use 14 sp and a fixed color parsed from a hex string, versus 16 sp
            // and the theme white when selected.
            textView.setTextColor(Color.parseColor("#FFD6EF"))
            textView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            tab.customView = textView
        } else {
            val textView = TextView(activity)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setTextColor(Color.parseColor("#FFD6EF"))
            textView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            textView.text = tab.text
            tab.customView = textView
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Do nothing
    }
}
