/*
 * Holds a background colour, background URL and the elements to show.
 */
package com.valvobex.jbox2d

import androidx.annotation.Keep

@Keep
data class BoxElements(
    val bgColor: String, val bgUrl: String, val elements: List<Element>
)
