package com.valvobex.wallpaper.data.model.puzzle

import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.Rect

/**
 * One piece in the tray. [tag] ties it to its slot on the board ([CoordItem.tag]); [bitmap] is the
 * piece cut along its jigsaw outline, at board scale.
 */
class PuzzlePiece(
    val tag: String,
    val bitmap: Bitmap,
    val row: Int,
    val col: Int
)

/**
 * A slot on the board. [offsetX]/[offsetY] place [bitmap]'s top-left corner in board coordinates,
 * [rect] is the piece's cell (without its tabs), [path] its outline in board coordinates.
 * [horizontalGravity]/[verticalGravity] give the tab direction of the right and bottom edges
 * (1 out, -1 in, 0 border); [mode] packs the four edge kinds (top, right, bottom, left; 2 bits each).
 */
class CoordItem(
    val tag: String,
    val offsetX: Int,
    val offsetY: Int,
    val rect: Rect,
    val bitmap: Bitmap,
    val mode: Int,
    val row: Int,
    val col: Int,
    val horizontalGravity: Int,
    val verticalGravity: Int,
    val path: Path
)

/**
 * The board that a picture was cut into: its size in pixels and one [CoordItem] per piece.
 */
class PieceCoord(
    val pathViewWidth: Int,
    val pathViewHeight: Int,
    val rows: Int,
    val cols: Int,
    val items: List<CoordItem>
)

/** A piece placed on the board, drawn by the path view at its slot. */
class PuzzleBitmap(
    val offsetX: Int,
    val offsetY: Int,
    val rect: Rect,
    val bitmap: Bitmap,
    val mode: Int,
    val row: Int,
    val col: Int,
    val horizontalGravity: Int,
    val verticalGravity: Int
)

/**
 * What the props store shows after a change: coin balance, piece (prop) balance, whether the last
 * action succeeded, and the props held.
 */
data class StoreRewardState(
    val coins: Int,
    val pieces: Int,
    val isSuccess: Boolean,
    val props: PuzzleProps
)
