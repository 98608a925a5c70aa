package com.valvobex.jbox2d.gl

/**
 * Where an element is drawn: [x] and [y] in -1..1 over the range where the element fits on the
 * surface (0 is the centre, y up), and [rotation] in degrees.
 */
internal data class NormalizedTransform(val x: Float, val y: Float, val rotation: Float)
