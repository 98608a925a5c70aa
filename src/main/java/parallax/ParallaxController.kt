/*
 * Wires a GL surface to a parallax renderer driven by device rotation. The rotation tracker's data
 * reaches RotationHelper, whose change callback (SensorUpdateAction branch 1) turns orientation
 * angles into values for the helper's dispatcher. Meanwhile ParallaxImageProvider loads an image
 * and fills the renderer's layer and mask caches through the dispatcher and bitmap actions. resume
 * registers the sensor listeners and restarts the surface, and pause undoes that and clears
 * sensor, smoothing and offset state. release pauses first, then cancels loads and frees GL
 * resources.
 */
package parallax

import android.content.Context
import android.hardware.SensorManager
import android.opengl.GLES20
import callback.ReadyCallback
import com.kk.parallax3d.data.ParallaxImageProvider
import display.ScreenResolution
import holder.RotationHelper
import parallax.ParallaxGLSurfaceView
import render.ParallaxRenderer
import sensor.orientation.RotationVectorTracker
import sensor.orientation.SensorSmoother

class ParallaxController(
    val surfaceView: ParallaxGLSurfaceView,
    context: Context,
    resolution: ScreenResolution,
    onStart: ReadyCallback?,
    val onReady: ReadyCallback?,
    onFailure: ReadyCallback?,
) {
    val orientation: RotationVectorTracker
    val rotation: RotationHelper
    val renderer: ParallaxRenderer
    val smoother: SensorSmoother
    val imageLoader: ParallaxImageProvider
    /**
     * Start of the window in which SensorUpdateAction smooths angles, set at construction and in
     * resume. Once more than 1000 ms have passed, the angles go out unsmoothed.
     */
    var lastUpdateTime: Long

    init {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        orientation = RotationVectorTracker(sensorManager)
        rotation = RotationHelper(1, false)
        rotation.mode = 1

        renderer = ParallaxRenderer(context, rotation)

        val onImage = CallbackDispatcher(this, 0)
        val onLayerBitmap = BitmapCacheAction(this, 0)
        val onMaskBitmap = BitmapCacheAction(this, 1)
        val onComplete = SensorUpdateAction(this, 0)

        imageLoader = ParallaxImageProvider(
            context,
            resolution,
            onImage, onLayerBitmap, onMaskBitmap, onStart, onComplete, onFailure,
        )
        smoother = SensorSmoother()

        surfaceView.setRenderer(renderer)

        rotation.onChange = SensorUpdateAction(this, 1)
        lastUpdateTime = System.currentTimeMillis()
    }

    fun release() {
        pause()
        for (future in imageLoader.pendingRequests) {
            // Cancels with interruption; null entries are skipped.
            future?.cancel(true)
        }
        imageLoader.pendingRequests.clear()
        renderer.reset()
        val program = renderer.program
        // The program id is read now, but the delete is queued onto the GL thread, because GL
        // calls need the surface's GL context.
        surfaceView.queueEvent { GLES20.glDeleteProgram(program) }
        renderer.releaseTextures()
    }

    fun pause() {
        val orientation = orientation
        val manager = orientation.sensorManager
        for (sensor in orientation.sensors) {
            manager.unregisterListener(orientation, sensor)
        }
        orientation.initialized = false
        orientation.deltaQuaternion.reset()
        orientation.orientation.reset()
        orientation.lastTimestamp = 0L
        orientation.rotationVector.reset()
        smoother.apply {
            firstTime = 0f
            lastTime = 0f
            count = 0
            alpha = 0f
        }
        renderer.offset = floatArrayOf(0f, 0f)
        surfaceView.onPause()
    }

    fun resume() {
        lastUpdateTime = System.currentTimeMillis()
        val orientation = orientation
        val manager = orientation.sensorManager
        for (sensor in orientation.sensors) {
            manager.registerListener(orientation, sensor, 1)
        }
        // Listeners are registered before initialized is set, and SensorUpdateAction reads the
        // rotation matrix only while initialized is true.
        orientation.initialized = true
        surfaceView.onResume()
    }
}
