/*
 * Describes one element by its URL, density and integer shape code.
 */
package com.valvobex.jbox2d

import androidx.annotation.Keep

@Keep
data class Element(val url: String, val density: Float, val shape: Int)
