package com.valvobex.wallpaper.ui.puzzle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.valvobex.wallpaper.data.model.puzzle.CoordItem
import com.valvobex.wallpaper.data.model.puzzle.PieceCoord
import com.valvobex.wallpaper.data.model.puzzle.PuzzleBitmap
import kotlin.math.abs
import kotlin.math.max

/**
 * The puzzle board: draws the outline of every slot of [coordination] and, over it, the pieces
 * already placed ([bitmaps]). The board is centred in the view; [boardLeft]/[boardTop] give its
 * origin, which drop coordinates are measured against.
 */
class PuzzlePathView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var coordination: PieceCoord? = null

    val bitmaps: MutableList<PuzzleBitmap> = mutableListOf()

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.argb(110, 255, 255, 255)
    }
    private val boardPaint = Paint().apply { color = Color.argb(60, 0, 0, 0) }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    val boardLeft: Float
        get() = (width - (coordination?.pathViewWidth ?: width)) / 2f

    val boardTop: Float
        get() = (height - (coordination?.pathViewHeight ?: height)) / 2f

    /**
     * The slot of [tag] when the piece, dragged by its centre and dropped at ([x], [y]) (view
     * coordinates), lands close enough to it: its centre within half a cell of the slot's.
     */
    fun findMatchedItem(tag: String, x: Float, y: Float): CoordItem? {
        val coord = coordination ?: return null
        val item = coord.items.firstOrNull { it.tag == tag } ?: return null
        val centerX = boardLeft + item.offsetX + item.bitmap.width / 2f
        val centerY = boardTop + item.offsetY + item.bitmap.height / 2f
        val tolerance = max(item.rect.width(), item.rect.height()) / 2f
        return if (abs(x - centerX) <= tolerance && abs(y - centerY) <= tolerance) item else null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val coord = coordination ?: return
        canvas.save()
        canvas.translate(boardLeft, boardTop)
        canvas.drawRect(0f, 0f, coord.pathViewWidth.toFloat(), coord.pathViewHeight.toFloat(), boardPaint)
        coord.items.forEach { canvas.drawPath(it.path, outlinePaint) }
        bitmaps.forEach {
            canvas.drawBitmap(it.bitmap, it.offsetX.toFloat(), it.offsetY.toFloat(), bitmapPaint)
        }
        canvas.restore()
    }
}
