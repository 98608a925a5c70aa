/*
 * Starts play after the preview stage. It hides the original image, attaches a vertical list
 * showing the activity's pieces, and sets the control's piece total, progress and completion
 * state. It then refreshes the health, hint and life displays, records the start time and launches
 * the scene animation on the main thread.
 */
package com.valvobex.wallpaper.ui.puzzle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import views.ViewVisibility
import com.valvobex.wallpaper.misc.util.coroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PuzzleActivityStartOriginAnime11(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        ViewVisibility.setGone(activity.binding.ivOriginPuzzle)
        activity.binding.pieceList.run {
            layoutManager = LinearLayoutManager(activity.context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            this.adapter = activity.pieceAdapter
        }
        activity.pieceAdapter.run {
            items.clear()
            items.addAll(activity.pieces)
            // A full refresh is used because the entire item list has been replaced.
            notifyDataSetChanged()
        }
        val ctrl = activity.control
        ctrl.apply {
            totalPieceCount = activity.pieces.size
            updateCompletedCount()
            // Progress is an integer percentage: 3 of 12 pieces completed gives 3 * 100 / 12 = 25.
            onProgressChanged?.invoke(completedPieceCount * 100 / totalPieceCount)
            // Completion counts as reached once the completed count is at least the total.
            isCompleted = completedPieceCount >= totalPieceCount
            onCompletedChanged?.invoke(isCompleted)
            updateHealth()
            updateHintCount(false)
            updateLiveCount()
            startTime = System.currentTimeMillis()
            // The animation runs in the control's scope on the main dispatcher, with
            // coroutineExceptionHandler added to the context.
            scope.launch(Dispatchers.Main + coroutineExceptionHandler) {
                calculateSceneOriginAnime()
            }
        }
    }
}
