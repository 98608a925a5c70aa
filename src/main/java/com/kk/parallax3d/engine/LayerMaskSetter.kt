package com.kk.parallax3d.engine

import android.graphics.Bitmap

// Stores a loaded layer mask in the renderer.
internal class LayerMaskSetter(private val engine: ParallaxEngine) : (Int, Bitmap) -> Unit {
  override fun invoke(index: Int, mask: Bitmap) {
    with(engine.renderer) {
      // Writes hold the masks monitor; other access must lock it too.
      synchronized(masks) { masks.put(index, mask) }
    }
  }
}
