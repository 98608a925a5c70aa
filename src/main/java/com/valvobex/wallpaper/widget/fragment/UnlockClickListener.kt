/*
 * A click handler for a ThemeDetailWidgetFragment that opens a theme unlock dialog in the
 * fragment's child fragment manager, using the fragment's TAG. It builds the dialog from the
 * fragment's theme and tabType, with "widget" as the second argument.
 */
package com.valvobex.wallpaper.widget.fragment

import android.view.View
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.icon.fragment.TpThemeUnlockFragment

class UnlockClickListener(
    val fragment: ThemeDetailWidgetFragment,
    val actionType: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (actionType) {
            0 -> {
                // The fragmentManager is null while the fragment is not attached, and then the
                // click does nothing.
                if (fragment.fragmentManager != null) {
                    AppHelpers.showAllowingStateLoss(
                        TpThemeUnlockFragment.newThemeUnlockFragment(
                            fragment.theme,
                            "widget",
                            fragment.tabType
                        ),
                        fragment.childFragmentManager,
                        fragment.TAG
                    )
                }
            }

            else -> {
                if (fragment.fragmentManager != null) {
                    AppHelpers.showAllowingStateLoss(
                        TpThemeUnlockFragment.newThemeUnlockFragment(
                            fragment.theme,
                            "widget",
                            fragment.tabType
                        ),
                        fragment.childFragmentManager,
                        fragment.TAG
                    )
                }
            }
        }
    }
}
