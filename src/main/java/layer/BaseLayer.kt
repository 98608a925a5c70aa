package layer

import android.graphics.Canvas

/** One layer of a DIY make view (an image placed, moved, scaled and rotated by the user). */
interface BaseLayer {
    /** Draws the layer, with its handles when it is the active one. */
    fun draw(canvas: Canvas)
}
