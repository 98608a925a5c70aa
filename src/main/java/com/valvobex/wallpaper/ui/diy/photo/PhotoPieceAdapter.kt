package com.valvobex.wallpaper.ui.diy.photo

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.valvobex.wallpaper.data.model.puzzle.PuzzlePiece
import com.valvobex.wallpaper.ui.puzzle.PuzzleDragListener
import kotlin.math.abs

/**
 * The puzzle's piece tray. A piece is picked up by a long press or by pulling it sideways out of
 * the (vertical) list; [dragListener] starts the drag and hides the item while it is held.
 * [pieces] is owned by the adapter: callers change it in place and then notify.
 */
class PhotoPieceAdapter(private val dragListener: PuzzleDragListener) :
    RecyclerView.Adapter<PhotoPieceAdapter.PieceHolder>() {

    val pieces: MutableList<PuzzlePiece> = mutableListOf()

    /** Same list as [pieces]. */
    val items: MutableList<PuzzlePiece>
        get() = pieces

    class PieceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPiece: AppCompatImageView = itemView.findViewById(R.id.iv_piece)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PieceHolder =
        PieceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_puzzle_piece, parent, false))

    override fun getItemCount(): Int = pieces.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: PieceHolder, position: Int) {
        val piece = pieces[position]
        holder.itemView.visibility = View.VISIBLE
        holder.ivPiece.setImageBitmap(piece.bitmap)
        holder.itemView.setOnLongClickListener {
            dragListener.startDrag(it, piece)
        }
        val touchSlop = ViewConfiguration.get(holder.itemView.context).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        holder.itemView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = abs(event.x - downX)
                    // A sideways pull picks the piece up; a vertical one scrolls the tray.
                    if (dx > touchSlop && dx > abs(event.y - downY)) {
                        view.parent?.requestDisallowInterceptTouchEvent(true)
                        view.cancelLongPress()
                        return@setOnTouchListener dragListener.startDrag(view, piece)
                    }
                }
            }
            false
        }
    }
}
