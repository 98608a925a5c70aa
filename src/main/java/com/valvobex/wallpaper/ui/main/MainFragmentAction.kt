package com.valvobex.wallpaper.ui.main

import com.valvobex.wallpaper.data.apimodel.ApiSection

/**
 * Actions MainFragment hands to other components, chosen by kind. Kind 5 receives the section
 * picked in the category popup and switches the pager to that section's tab (handler 5).
 */
class MainFragmentAction(
    private val fragment: MainFragment,
    private val kind: Int,
) : (ApiSection) -> Unit {

    override fun invoke(section: ApiSection) {
        when (kind) {
            5 -> {
                // A section no longer in the list selects nothing.
                val index = fragment.sections?.indexOf(section) ?: -1
                if (index >= 0) {
                    MainFragmentCallback(fragment, 5).invoke(index)
                }
            }
        }
    }
}
