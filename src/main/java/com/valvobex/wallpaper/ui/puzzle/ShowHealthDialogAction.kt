/*
 * Shows the current vitality on the health text and, when asked, opens a revive dialog built on
 * the general ad dialog. Its layout sizes, colours, icon, button labels and ad flags go into the
 * bundle, its listeners are set on the fragment class before the instance is created, and it is
 * shown with state loss allowed.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.AppHelpers
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.valvobex.wallpaper.ui.dialog.GeneralAdDialogFragment

private class ShowHealthDialogAction(private val activity: PuzzleActivity) : (Int, Boolean) -> Unit {

    override fun invoke(vitality: Int, showReviveDialog: Boolean) {
        activity.viewBinding.healthText.text =
            activity.getString(R.string.x_value_text, vitality)
        // The health text is updated even when no dialog follows.
        if (!showReviveDialog) {
            return
        }
        val bundle = GeneralAdDialogFragment.getBundle().apply {
            // Sizes, colours and drawables are passed as resource ids, not resolved values.
            putInt("generalHeight", R.dimen.puzzle_health_dialog_height)
            putInt(
                "bottomAdHeight",
                R.dimen.puzzle_bottom_ad_height
            )
            putBoolean(
                "hasExistBottomAd",
                activity.hasBottomAd()
            )
            putCharSequence("content", activity.getString(R.string.puzzle_resurgence_text))
            putInt("contentColor", R.color.puzzle_health_dialog_content_color)
            putInt("generalSrcId", R.drawable.ic_puzzle_health_state)
            putCharSequence("negative", activity.getString(R.string.quit))
            putInt(
                "negativeBgResId",
                R.drawable.bg_shape_corners_18_solid_d4d4d4
            )
            putCharSequence("positive", activity.getString(R.string.sure_text))

            putBoolean("isShowAdState", true)
        }
        // These listeners are set on the class rather than the instance, so each new dialog
        // replaces those set for any earlier one.
        GeneralAdDialogFragment.firstClickListener =
            PuzzleAddHealthDialogFirstClick(activity)
        GeneralAdDialogFragment.secondClickListener =
            PuzzleAddHealthDialogSecondClick(activity)
        GeneralAdDialogFragment.thirdClickListener =
            PuzzleAddHealthDialogThirdClick(activity)
        GeneralAdDialogFragment.dismissListener = activity.bottomAdListener
        val fragment = GeneralAdDialogFragment().run {
            arguments = bundle
            this
        }
        // Stored so the dialog-showing check can detect it and the type 1 revive path can dismiss
        // it.
        activity.generalAdDialog = fragment
        AppHelpers.showAllowingStateLoss(
            fragment,
            activity.supportFragmentManager,
            activity.TAG
        )
    }
}
