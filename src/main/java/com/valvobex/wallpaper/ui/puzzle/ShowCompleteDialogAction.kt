/*
 * On success, saves the coin reward and opens the puzzle completion dialog; on failure nothing
 * happens. The arguments carry the source, the coin count read before saving, the puzzle id, coin
 * and vitality rewards, image URL and control extras, and the fragment is shown with state loss
 * allowed.
 */
package com.valvobex.wallpaper.ui.puzzle

import android.os.Bundle
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.data.model.args.PuzzleCompleteArgs
import com.valvobex.wallpaper.ui.puzzle.complete.PuzzleCompleteDialogFragment

class ShowCompleteDialogAction(
    private val activity: PuzzleActivity
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            val oldCoins = activity.puzzleViewModel.coins.value ?: 0
            // A missing reward yields 0 vitality rather than failing.
            val vitality = activity.mPuzzleResult.reward?.vitalityReward ?: 0
            val coinReward = activity.control.coinReward
            activity.puzzleViewModel.coinStore.saveCoins(coinReward)
            PuzzleCompleteArgs(
                activity.source,
                oldCoins,
                activity.control.puzzleId,
                coinReward,
                vitality,
                activity.imageUrl,
                activity.controlExtras
            ).let { args ->
                Bundle().let { bundle ->
                    bundle.putParcelable("arguments_args", args)
                    val fragment = PuzzleCompleteDialogFragment().run {
                        arguments = bundle
                        this
                    }
                    // Stored so the dialog-showing check can see that a complete dialog is open.
                    activity.completeDialog = fragment
                    AppHelpers.showAllowingStateLoss(
                        fragment,
                        activity.supportFragmentManager,
                        activity.TAG
                    )
                }
            }
        }
    }
}
