/*
 * Restyles the text of a TabLayout's custom tab views so the selected tab stands out, with bold
 * text, a highlight background, a selection color and horizontal padding. Unselected tabs get
 * plain text, no background and only vertical padding. styleTabs reads each tab's selection state
 * once, when it is called, and uses setTextBold for the weight change. It therefore has to be
 * called again whenever the selection changes for the look to follow it.
 */
package com.valvobex.wallpaper.misc.util

import android.graphics.Typeface
import android.widget.TextView

import com.google.android.material.tabs.TabLayout

import com.valvobex.wallpaper.R

import compat.ContextColors
import app.utils.ScreenUtils

object TabLayoutStyler {
    fun setTextBold(textView: TextView?, bold: Boolean) {
        if (textView != null) {
            if (bold) {
                // Typeface.create with NORMAL drops any style already on the current typeface,
                // then setTypeface applies the wanted style on top of that family; a null view is
                // ignored.
                textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL), Typeface.BOLD)
            } else {
                textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
            textView.invalidate()
        }
    }

    fun styleTabs(tabLayout: TabLayout) {
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                // Tabs without a custom view are left as the TabLayout draws them; only custom
                // views holding a TextView with id text1 are restyled.
                val tabView = tab.customView ?: continue
                val tabTextView: TextView? = tabView.findViewById(android.R.id.text1)
                tabTextView?.isAllCaps = false
                tabTextView?.textSize = 15f
                // Both paddings come from dpToPx truncated to Int, so fractional pixels are
                // dropped.
                val paddingVerticalDp = ScreenUtils.dpToPx(4).toInt()
                if (tab.isSelected) {
                    setTextBold(tabTextView, true)
                    val horizontalPaddingDp = ScreenUtils.dpToPx(12).toInt()
                    tabTextView?.apply {
                        setBackground(
                            ContextColors.getDrawable(
                                context,
                                R.drawable.bg_item_dialog_category_select
                            )
                        )
                        tabTextView.setTextColor(
                            ContextColors.getColor(
                                tabLayout.context,
                                R.color.color_tab_dialog_bg_select
                            )
                        )
                        setPadding(
                            horizontalPaddingDp,
                            paddingVerticalDp,
                            horizontalPaddingDp,
                            paddingVerticalDp
                        )
                    }

                } else {
                    // Zero horizontal padding undoes the 12 dp set while this tab was selected,
                    // because padding on the TextView persists between calls.
                    tabTextView?.setPadding(0, paddingVerticalDp, 0, paddingVerticalDp)
                    tabTextView?.background = null
                    setTextBold(tabTextView, false)
                    tabTextView?.setTextColor(
                        ContextColors.getColor(
                            tabLayout.context,
                            R.color.color_tab_dialog_bg
                        )
                    )
                }
            }
        }
    }
}
