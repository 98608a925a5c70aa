package com.valvobex.wallpaper.ui.puzzle

import android.view.DragEvent
import android.view.View

/**
 * Drop target for the views around the board: forwards to [listener] with [mode] (0 a screen
 * view, 1 the piece tray), so a piece dropped there goes back to the tray.
 */
class PuzzleViewDragListener(private val listener: PuzzleDragListener, private val mode: Int) : View.OnDragListener {
    override fun onDrag(view: View, event: DragEvent): Boolean = listener.onViewDrag(view, event, mode)
}
