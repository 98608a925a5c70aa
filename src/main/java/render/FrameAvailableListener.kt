package render

import android.graphics.SurfaceTexture

/** Tells [renderer] that the player has put a new video frame into its surface texture. */
class FrameAvailableListener(private val renderer: VideoRenderer) : SurfaceTexture.OnFrameAvailableListener {
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        renderer.onFrameAvailable()
    }
}
