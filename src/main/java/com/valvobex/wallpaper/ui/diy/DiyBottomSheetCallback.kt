/*
 * Swaps a bottom sheet's background as the sheet is dragged past a slide offset, using the shared
 * sheetBackgrounds drawables, and runs one of the two supplied actions when the sheet settles
 * collapsed or expanded.
 */
package com.valvobex.wallpaper.ui.diy

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.ui.diy.photo.DiyPhotoActivityAction

class DiyBottomSheetCallback(
    private val collapsedAction: DiyPhotoActivityAction,
    private val expandedAction: DiyPhotoActivityAction
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * The reference checks skip reassigning the same drawable on every slide event.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (slideOffset >= 0.15f) {
            // From a slide offset of 0.15f on, the sheet uses the third background, below it the second one.
            if (bottomSheet.background != sheetBackgrounds.third) {
                bottomSheet.background = sheetBackgrounds.third
            }
        } else {
            if (bottomSheet.background != sheetBackgrounds.second) {
                bottomSheet.background = sheetBackgrounds.second
            }
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                // The second background is set again here, so a sheet that settles collapsed
                // always shows it before collapsedAction runs; expanding only runs expandedAction
                // and leaves the background to onSlide.
                bottomSheet.background = sheetBackgrounds.second
                collapsedAction.invoke()
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                expandedAction.invoke()
            }

            else -> {
                // no-op
            }
        }
    }
}
