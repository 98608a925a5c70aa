/*
 * Success callback for piece cutting. It replaces the activity's pieces with the cut list,
 * dismisses the loading dialog, hands the coordinates to the path view and attaches drag handling
 * to it. It then gives the original image the path view's size and fades the image out over 1.6
 * seconds, with PuzzleAnimatorListener reacting to the animation.
 */
package com.valvobex.wallpaper.ui.puzzle

import android.animation.ObjectAnimator
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.data.model.puzzle.PieceCoord
import com.valvobex.wallpaper.data.model.puzzle.PuzzlePiece

class PuzzleActivityInitPuzzleCuter2(private val activity: PuzzleActivity) : (List<PuzzlePiece>, PieceCoord) -> Unit {
    override fun invoke(piecesList: List<PuzzlePiece>, coord: PieceCoord) {
        // The list is cleared first so the new pieces replace any earlier ones instead of adding
        // to them.
        activity.pieces.clear()
        activity.pieces.addAll(piecesList)
        activity.loadingDialog?.let {
            AppHelpers.dismissAllowingStateLoss(it)
        }
        val customView = activity.binding.piecePath
        customView.coordination = coord
        // The view is redrawn so that it draws the newly assigned coordinates.
        customView.invalidate()
        activity.binding.piecePath.setOnDragListener(
            PuzzleDragListener(activity.binding.piecePath, activity.dragListener)
        )

        // The original image takes the width and height carried in the coordinates, so it matches
        // the path view's drawing area.
        activity.binding.ivOriginPuzzle.run {
            val params = layoutParams
            params.width = coord.pathViewWidth
            params.height = coord.pathViewHeight
            layoutParams = params
        }

        ObjectAnimator.ofFloat(activity.binding.ivOriginPuzzle, "alpha", 1.0f, 0f)
            .apply {
                duration = 1600
                addListener(
                    PuzzleAnimatorListener(activity)
                )
            }.start()
    }
}
