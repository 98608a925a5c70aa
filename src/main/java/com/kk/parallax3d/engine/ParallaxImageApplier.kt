/*
 * Clears the sensor, filter and renderer state, then gives the renderer the new image's background
 * and layers.
 */
package com.kk.parallax3d.engine

import android.graphics.Color
import com.kk.parallax3d.model.ParallaxImage

// Resets the sensor, filter and renderer state and applies the new image to the renderer.
internal class ParallaxImageApplier(private val engine: ParallaxEngine) : (ParallaxImage) -> Unit {
  override fun invoke(image: ParallaxImage) {
    with(engine.sensor) {
      textures.clear()
      masks.clear()
      startTime = 0L
      transforms.clear()
    }

    // With startNanos and count at zero, the next orientation update restarts its timing and its
    // warm-up.
    with(engine.filter) {
      startNanos = 0f
      lastNanos = 0f
      count = 0
      alpha = 0f
    }

    with(engine.renderer) {
      clear()
      prepare()
      // An unparseable color falls back to black. Channels become 0–1 floats, so 255 gives 1.0.
      val color =
        try {
          Color.parseColor(image.backgroundColor)
        } catch (e: Exception) {
          Color.BLACK
        }
      background = floatArrayOf(Color.red(color) / 255F, Color.green(color) / 255F, Color.blue(color) / 255F)
      layers = image.layers
    }
  }
}
