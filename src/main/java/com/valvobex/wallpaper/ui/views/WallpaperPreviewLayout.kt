package com.valvobex.wallpaper.ui.views

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.detail.view.ParallaxPreviewSurfaceView

/**
 * Shows one wallpaper as it would look on the device: a still image, a looping muted video, a 4D
 * (parallax) surface, or a still image that tilts with the device (gravity). Set [wallpaper],
 * call [initViews], then the loader for its type. Added to a Lifecycle, it pauses and releases
 * what it plays with that lifecycle.
 */
class WallpaperPreviewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), DefaultLifecycleObserver {

    var wallpaper: Wallpaper? = null

    /** The still image (also the placeholder under video and 4D previews). */
    var imageView: ImageView? = null
        private set

    var videoView: VideoView? = null
        private set

    /** The 4D surface, present only for a ParallaxWallpaper after [initViews]. */
    var parallaxPreviewSurfaceView: ParallaxPreviewSurfaceView? = null
        private set

    var progressBar: ProgressBar? = null
        private set

    private var sensorManager: SensorManager? = null
    private var gravityListener: SensorEventListener? = null

    /** Builds the child views for [wallpaper]'s type (again on each call). */
    fun initViews() {
        removeAllViews()
        videoView = null
        parallaxPreviewSurfaceView = null
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        imageView = image
        when (val current = wallpaper) {
            is ParallaxWallpaper -> {
                val surface = ParallaxPreviewSurfaceView(context, null)
                addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                surface.setParallaxImage(current.parallaxImage)
                parallaxPreviewSurfaceView = surface
            }
            is VideoWallpaper -> {
                val video = VideoView(context)
                addView(video, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                videoView = video
            }
            else -> Unit
        }
        val progress = ProgressBar(context)
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        progress.visibility = View.GONE
        progressBar = progress
        wallpaper?.imageUrl?.let { loadStill(it) }
    }

    /** Loads [url] into the still image. */
    fun loadStill(url: String) {
        val image = imageView ?: return
        Glide.with(image).load(url).into(image)
    }

    /** Plays the video wallpaper muted and looping while [lifecycle] is resumed. */
    fun loadVideo(lifecycle: Lifecycle) {
        val video = videoView ?: return
        val url = (wallpaper as? VideoWallpaper)?.videoUrl ?: return
        lifecycle.addObserver(this)
        showLoading(true)
        video.setOnPreparedListener { player ->
            player.isLooping = true
            player.setVolume(0f, 0f)
            showLoading(false)
            video.start()
        }
        video.setOnErrorListener { _, _, _ ->
            showLoading(false)
            video.visibility = View.GONE
            true
        }
        video.setVideoURI(Uri.parse(url))
    }

    /** Tilts the still image with the device's accelerometer (the gravity wallpaper's effect). */
    fun initGravity() {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        val image = imageView ?: return
        // The image is drawn a little larger so that shifting it never shows an edge.
        image.scaleX = GRAVITY_SCALE
        image.scaleY = GRAVITY_SCALE
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val maxShiftX = width * (GRAVITY_SCALE - 1f) / 2f
                val maxShiftY = height * (GRAVITY_SCALE - 1f) / 2f
                val x = (event.values[0] / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
                val y = (event.values[1] / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
                image.translationX = x * maxShiftX
                image.translationY = -y * maxShiftY
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        stopGravity()
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
        sensorManager = manager
        gravityListener = listener
    }

    /** Shows or hides the loading indicator. */
    fun showLoading(show: Boolean) {
        progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Hides the still image once a 4D or video preview draws over it. */
    fun showStill(show: Boolean) {
        imageView?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun stopGravity() {
        gravityListener?.let { sensorManager?.unregisterListener(it) }
        gravityListener = null
    }

    override fun onResume(owner: LifecycleOwner) {
        parallaxPreviewSurfaceView?.onResume()
        videoView?.takeIf { !it.isPlaying }?.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        parallaxPreviewSurfaceView?.onPause()
        videoView?.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        videoView?.stopPlayback()
        stopGravity()
    }

    override fun onDetachedFromWindow() {
        stopGravity()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val GRAVITY_SCALE = 1.1f
    }
}
