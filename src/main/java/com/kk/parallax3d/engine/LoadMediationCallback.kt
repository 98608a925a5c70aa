package com.kk.parallax3d.engine

// Marks the renderer as ready and notifies the load listener.
internal class LoadMediationCallback(private val engine: ParallaxEngine) : () -> Unit {
  override fun invoke() {
    // ready is set first, so the listener already sees it true.
    engine.renderer.ready = true
    engine.onLoaded?.invoke()
  }
}
