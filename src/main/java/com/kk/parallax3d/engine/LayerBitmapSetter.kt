package com.kk.parallax3d.engine

import android.graphics.Bitmap

// Stores a loaded layer bitmap in the renderer.
internal class LayerBitmapSetter(private val engine: ParallaxEngine) : (Int, Bitmap) -> Unit {
  override fun invoke(index: Int, bitmap: Bitmap) {
    with(engine.renderer) {
      // Writes hold the bitmaps monitor; other access must lock it too.
      synchronized(bitmaps) { bitmaps.put(index, bitmap) }
    }
  }
}
