/*
 * Handles clicks in MainFragment by kind. Kind 0 reloads categories; any other kind opens a
 * category tab popup at the icon's screen position and logs the dropdown click.
 */
package com.valvobex.wallpaper.ui.main

import android.view.View
import com.valvobex.wallpaper.misc.report.ReportEvents
import app.category.CategoryTabPopup

class MainFragmentClickListener(
    private val fragment: MainFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.loadCategory()
            }

            else -> {
                // While sections is null no popup appears, but the click is still logged.
                fragment.sections?.let {
                    val location = IntArray(2)
                    fragment.binding.icon.getLocationOnScreen(location)
                    // The popup receives the pager's current page and a kind-5 MainFragmentAction
                    // as its callback.
                    val popup = CategoryTabPopup(
                        fragment.requireContext(),
                        it,
                        fragment.binding.viewPager.currentItem,
                        "wallpaper",
                        MainFragmentAction(fragment, 5)
                    )
                    popup.showPopupWindow(location[0], location[1])
                }
                ReportEvents.logLayoutItem("top_tab_dropdown", "click")
            }
        }
    }
}
