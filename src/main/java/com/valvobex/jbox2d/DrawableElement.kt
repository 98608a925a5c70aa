/*
 * Pairs a loaded drawable with its density and a circle flag.
 */
package com.valvobex.jbox2d

import android.graphics.drawable.Drawable
import androidx.annotation.Keep

@Keep
data class DrawableElement(
     val drawable: Drawable, val density: Float, val circle: Boolean
)
