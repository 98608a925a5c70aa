package com.valvobex.wallpaper.ui.puzzle.cuter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.widget.ImageView
import androidx.core.view.doOnLayout
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.puzzle.CoordItem
import com.valvobex.wallpaper.data.model.puzzle.PieceCoord
import com.valvobex.wallpaper.data.model.puzzle.PuzzlePiece
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min
import kotlin.random.Random

/**
 * Loads [imageUrl], fits it into the area of [imageView] and cuts it into [rows] x [cols] jigsaw
 * pieces: every inner edge gets a knob that sticks out of one neighbour and into the other.
 * Loading and cutting run on [Dispatchers.IO] in [scope]; the callbacks run on the main thread.
 */
class PuzzleImageCuter(private val context: Context, private val scope: CoroutineScope) {

    var rows: Int = 0
    var cols: Int = 0
    var imageUrl: String = ""
    var imageView: ImageView? = null

    private var retriedAfterLayout = false

    /** The board built by the last cut, null until a cut succeeds. */
    var pieceCoord: PieceCoord? = null
        private set

    /** Called first on success with the pieces (shuffled, as the tray shows them) and the board. */
    var onCutFinished: ((List<PuzzlePiece>, PieceCoord) -> Unit)? = null
    var onCutSuccess: ((List<PuzzlePiece>) -> Unit)? = null
    var onCutFailed: (() -> Unit)? = null

    /** Starts loading and cutting; the target view must be laid out (call it from View.post). */
    fun loadBitmap() {
        val target = imageView
        if (target != null && !target.isLaidOut && !retriedAfterLayout) {
            // Not measured yet: cut once the area has its size.
            retriedAfterLayout = true
            target.doOnLayout { loadBitmap() }
            return
        }
        val areaWidth = target?.width ?: 0
        val areaHeight = target?.height ?: 0
        if (rows <= 0 || cols <= 0 || imageUrl.isEmpty() || areaWidth <= 0 || areaHeight <= 0) {
            onCutFailed?.invoke()
            return
        }
        scope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                try {
                    val source = Glide.with(context).asBitmap().load(imageUrl).submit().get()
                    cut(source, areaWidth, areaHeight)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (result == null) {
                onCutFailed?.invoke()
                return@launch
            }
            val (board, pieces) = result
            pieceCoord = board.coord
            imageView?.setImageBitmap(board.fullImage)
            onCutFinished?.invoke(pieces, board.coord)
            onCutSuccess?.invoke(pieces)
        }
    }

    private class Board(val coord: PieceCoord, val fullImage: Bitmap)

    /** Scales [source] to fit the area, keeping its aspect ratio, then cuts it. */
    private fun cut(source: Bitmap, areaWidth: Int, areaHeight: Int): Pair<Board, List<PuzzlePiece>> {
        val scale = min(areaWidth.toFloat() / source.width, areaHeight.toFloat() / source.height)
        val boardWidth = (source.width * scale).toInt().coerceAtLeast(cols)
        val boardHeight = (source.height * scale).toInt().coerceAtLeast(rows)
        val board = Bitmap.createScaledBitmap(source, boardWidth, boardHeight, true)
        val cellWidth = boardWidth.toFloat() / cols
        val cellHeight = boardHeight.toFloat() / rows
        val tab = min(cellWidth, cellHeight) * TAB_RATIO
        // Tab direction of each inner edge, seen from the upper (or left) piece: 1 out, -1 in.
        val bottomTabs = Array(rows) { r -> IntArray(cols) { if (r < rows - 1) randomSign() else 0 } }
        val rightTabs = Array(rows) { IntArray(cols) { c -> if (c < cols - 1) randomSign() else 0 } }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val items = ArrayList<CoordItem>(rows * cols)
        val pieces = ArrayList<PuzzlePiece>(rows * cols)
        for (r in 0 until rows) {
            for (c in 0 until cols) {
                val left = c * cellWidth
                val top = r * cellHeight
                val right = left + cellWidth
                val bottom = top + cellHeight
                val topTab = if (r > 0) -bottomTabs[r - 1][c] else 0
                val rightTab = rightTabs[r][c]
                val bottomTab = bottomTabs[r][c]
                val leftTab = if (c > 0) -rightTabs[r][c - 1] else 0
                val path = Path().apply {
                    moveTo(left, top)
                    edge(this, left, top, right, top, topTab, tab)
                    edge(this, right, top, right, bottom, rightTab, tab)
                    edge(this, right, bottom, left, bottom, bottomTab, tab)
                    edge(this, left, bottom, left, top, leftTab, tab)
                    close()
                }
                val pad = tab.toInt() + 1
                val bounds = Rect(
                    (left.toInt() - pad).coerceAtLeast(0),
                    (top.toInt() - pad).coerceAtLeast(0),
                    (right.toInt() + pad).coerceAtMost(boardWidth),
                    (bottom.toInt() + pad).coerceAtMost(boardHeight)
                )
                val pieceBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
                Canvas(pieceBitmap).apply {
                    translate(-bounds.left.toFloat(), -bounds.top.toFloat())
                    clipPath(path)
                    drawBitmap(board, 0f, 0f, paint)
                }
                val tag = "piece_${r}_$c"
                val mode = edgeKind(topTab) or (edgeKind(rightTab) shl 2) or
                    (edgeKind(bottomTab) shl 4) or (edgeKind(leftTab) shl 6)
                items.add(
                    CoordItem(
                        tag, bounds.left, bounds.top,
                        Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt()),
                        pieceBitmap, mode, r, c, rightTab, bottomTab, path
                    )
                )
                pieces.add(PuzzlePiece(tag, pieceBitmap, r, c))
            }
        }
        pieces.shuffle()
        val coord = PieceCoord(boardWidth, boardHeight, rows, cols, items)
        return Board(coord, board) to pieces
    }

    private fun randomSign(): Int = if (Random.nextBoolean()) 1 else -1

    /** 0 border, 1 knob out, 2 knob in. */
    private fun edgeKind(sign: Int): Int = when {
        sign > 0 -> 1
        sign < 0 -> 2
        else -> 0
    }

    /**
     * Adds the edge from (x0, y0) to (x1, y1). Edges run clockwise, so (dy, -dx) points out of the
     * piece; [sign] 1 puts the knob outside, -1 inside, 0 keeps the edge straight.
     */
    private fun edge(path: Path, x0: Float, y0: Float, x1: Float, y1: Float, sign: Int, tab: Float) {
        if (sign == 0) {
            path.lineTo(x1, y1)
            return
        }
        val dx = x1 - x0
        val dy = y1 - y0
        val length = kotlin.math.sqrt(dx * dx + dy * dy)
        val nx = dy / length * tab * sign
        val ny = -dx / length * tab * sign
        fun px(u: Float, h: Float) = x0 + dx * u + nx * h
        fun py(u: Float, h: Float) = y0 + dy * u + ny * h
        path.lineTo(px(0.35f, 0f), py(0.35f, 0f))
        path.cubicTo(px(0.45f, 0.35f), py(0.45f, 0.35f), px(0.25f, 1f), py(0.25f, 1f), px(0.5f, 1f), py(0.5f, 1f))
        path.cubicTo(px(0.75f, 1f), py(0.75f, 1f), px(0.55f, 0.35f), py(0.55f, 0.35f), px(0.65f, 0f), py(0.65f, 0f))
        path.lineTo(x1, y1)
    }

    companion object {
        /** Knob height as a share of the smaller cell side. */
        private const val TAB_RATIO = 0.2f
    }
}
