/*
 * Adapts BoxGLGravityRenderer to a live wallpaper: rendering goes through the host engine's
 * SurfaceHolder. releaseResources tears down the renderer and dataLoader inherited from the base
 * class. The teardown deletes GL objects, stops the sensor, empties the physics world, cancels
 * loading work and finally detaches from the window.
 */
package wallpaper.engine

import android.opengl.GLES20
import android.view.SurfaceHolder
import app.wallpaper.engine.LiveWallpaperEngine
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.jbox2d.gl.BoxGLGravityRenderer

class GlWallpaperEngine(val host: LiveWallpaperEngine, context: GravityWallpaperService) :
    BoxGLGravityRenderer(context) {

    // Called once by GLSurfaceView's constructor before host is set (see EngineSurfaceView).
    override fun getHolder(): SurfaceHolder = (host as LiveWallpaperEngine?)?.surfaceHolder ?: super.getHolder()

    /**
     * The GLES20 deletes act on the GL context current on the calling thread.
     */
    fun releaseResources() {
        val r = renderer
        r.clearResources()
        // Zero means no texture, and resetting to 0 keeps a second call from deleting it again.
        r.backgroundTexture.takeIf { it != 0 }?.let {
            GLES20.glDeleteTextures(1, intArrayOf(it), 0)
            r.backgroundTexture = 0
        }
        r.backgroundProgram?.let { GLES20.glDeleteProgram(it.program) }
        r.elementProgram?.let { GLES20.glDeleteProgram(it.program) }
        r.sensor?.let {
            it.sensorManager.unregisterListener(it)
            it.enabled = false
        }
        r.sensor?.callback = null
        // Held while destroying and clearing, so code locking the same map sees all bodies or
        // none; with no world, the bodies are only dropped from the map.
        synchronized(r.elementBodies) {
            r.world?.let { w ->
                r.elementBodies.forEach { (_, b) ->
                    if (b != null) {
                        w.destroyBody(b)
                    }
                }
            }
            r.elementBodies.clear()
        }
        r.world = null
        val loader = dataLoader
        val job = loader.loadJob
        if (job.isActive) {
            job.cancel(null)
        }
        val requests = loader.pendingRequests
        for (request in requests) {
            request?.cancel(true)
        }
        requests.clear()
        onDetachedFromWindow()
    }
}
