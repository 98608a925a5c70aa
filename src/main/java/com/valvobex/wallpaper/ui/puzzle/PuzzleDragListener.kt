package com.valvobex.wallpaper.ui.puzzle

import android.content.ClipData
import android.graphics.Canvas
import android.graphics.Point
import android.os.Build
import android.view.DragEvent
import android.view.View
import com.valvobex.wallpaper.data.model.puzzle.PuzzlePiece

/**
 * Drag and drop of puzzle pieces. The screen's listener ([PuzzleDragListener] (activity)) starts
 * drags from the tray and handles drops off the board (the piece goes back to the tray); the
 * board's listener ([PuzzleDragListener] (pathView, screen's listener)) checks a drop against the
 * piece's slot: near enough places it, anywhere else costs one health.
 */
class PuzzleDragListener private constructor(
    private val activity: PuzzleActivity,
    private val pathView: PuzzlePathView?
) : View.OnDragListener {

    constructor(activity: PuzzleActivity) : this(activity, null)

    constructor(pathView: PuzzlePathView, screenListener: PuzzleDragListener) :
        this(screenListener.activity, pathView)

    /** Picks [piece] up from the tray item [view]; the item is hidden while the piece is held. */
    fun startDrag(view: View, piece: PuzzlePiece): Boolean {
        val data = ClipData.newPlainText(CLIP_LABEL, piece.tag)
        val shadow = PieceShadowBuilder(view, piece)
        val started = if (Build.VERSION.SDK_INT >= 24) {
            view.startDragAndDrop(data, shadow, piece, 0)
        } else {
            @Suppress("DEPRECATION")
            view.startDrag(data, shadow, piece, 0)
        }
        if (started) {
            view.visibility = View.INVISIBLE
        }
        return started
    }

    override fun onDrag(view: View, event: DragEvent): Boolean = onViewDrag(view, event, MODE_BOARD)

    /**
     * [mode] tells where the drop happens: [MODE_BOARD] on the board (when this is the board's
     * listener), [MODE_SCREEN] on any other view of the screen, [MODE_TRAY] on the tray.
     */
    fun onViewDrag(view: View, event: DragEvent, mode: Int): Boolean {
        val piece = event.localState as? PuzzlePiece ?: return false
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> return true
            DragEvent.ACTION_DROP -> {
                val board = pathView
                if (board != null && mode == MODE_BOARD) {
                    val item = board.findMatchedItem(piece.tag, event.x, event.y)
                    if (item != null) {
                        activity.onPieceMatched(item)
                    } else {
                        activity.control.onMismatch(piece.tag)
                    }
                } else {
                    activity.setPieceVisibility(View.VISIBLE, piece.tag)
                }
                return true
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                // A drop outside every listening view ends without a result: back to the tray.
                if (!event.result) {
                    activity.setPieceVisibility(View.VISIBLE, piece.tag)
                }
                return true
            }
        }
        return true
    }

    /** The drag shadow: the piece at board size, held by its centre. */
    private class PieceShadowBuilder(view: View, private val piece: PuzzlePiece) : View.DragShadowBuilder(view) {
        override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
            outShadowSize.set(piece.bitmap.width.coerceAtLeast(1), piece.bitmap.height.coerceAtLeast(1))
            outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2)
        }

        override fun onDrawShadow(canvas: Canvas) {
            canvas.drawBitmap(piece.bitmap, 0f, 0f, null)
        }
    }

    companion object {
        const val MODE_SCREEN = 0
        const val MODE_TRAY = 1
        const val MODE_BOARD = 2
        private const val CLIP_LABEL = "puzzle_piece"
    }
}
