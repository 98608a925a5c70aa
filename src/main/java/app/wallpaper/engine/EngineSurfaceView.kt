package app.wallpaper.engine

import android.content.Context
import android.view.SurfaceHolder
import parallax.ParallaxGLSurfaceView

/**
 * Built by the engine's onCreate only after super.onCreate has run there.
 */
class EngineSurfaceView(val engine: LiveWallpaperEngine, context: Context) :
    ParallaxGLSurfaceView(context, null) {
    // Renders into the wallpaper engine's surface instead of a view surface
    override fun getHolder(): SurfaceHolder {
        // GLSurfaceView's constructor asks for the holder before engine is set; that first call
        // gets the view's own holder, and the engine registers the view on its surface itself.
        return (engine as LiveWallpaperEngine?)?.surfaceHolder ?: super.getHolder()
    }
}
