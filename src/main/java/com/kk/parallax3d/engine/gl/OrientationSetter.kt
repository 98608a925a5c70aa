package com.kk.parallax3d.engine.gl

// Stores the latest orientation in the renderer.
internal class OrientationSetter(private val renderer: ParallaxRenderer) : (FloatArray) -> Unit {
  override fun invoke(orientation: FloatArray) {
    // Keeps the caller's array itself; later changes to it show through.
    renderer.orientation = orientation
  }
}
