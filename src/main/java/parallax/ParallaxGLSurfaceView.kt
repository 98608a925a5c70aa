package parallax

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet

/**
 * The GL surface a 4D (parallax) wallpaper draws on, both in the app's previews and in the live
 * wallpaper engine (which overrides getHolder to draw into the wallpaper's surface). OpenGL ES 2.0
 * with an RGBA8888 surface; the context, and with it the layer textures, is kept across pauses
 * where the device allows.
 */
open class ParallaxGLSurfaceView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs) {

    init {
        setEGLContextClientVersion(2)
        setEGLConfigChooser(8, 8, 8, 8, 0, 0)
        preserveEGLContextOnPause = true
    }

    /**
     * Stops the GL thread and frees its context. A view that is never attached to a window (the
     * wallpaper engine's) gets no detach callback, so its owner calls this when it is destroyed.
     */
    fun release() {
        onDetachedFromWindow()
    }
}
