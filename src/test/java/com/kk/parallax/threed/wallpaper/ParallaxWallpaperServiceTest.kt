/*
 * Drives the parallax live wallpaper end to end under Robolectric: the detail screen's set-as flow
 * saves a ParallaxImage in shared preferences, then the service's engine is created, made visible
 * and polled until its renderer has loaded the saved layers. The GL callbacks are then called by
 * hand, and hiding the engine must remove the sensor listener.
 */
package com.kk.parallax.threed.wallpaper

import com.valvobex.wallpaper.AppDriver
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.ui.detail.setLiveFromDetail
import android.app.ActivityManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import app.wallpaper.engine.LiveWallpaperEngine
import app.wallpaper.engine.ParallaxWallpaperSettings
import com.kk.parallax3d.model.ParallaxImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSensor
import parallax.ParallaxController
import java.time.Duration

/** The 4D parallax live wallpaper: set from the detail screen, then started as the system starts a chosen live wallpaper. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParallaxWallpaperServiceTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun engineBuildsTheLayersTheSetAsPathSavedAndDrawsFrames() {
        val app = RuntimeEnvironment.getApplication()
        // A phone with a gyroscope and 4 GB of memory (the 4D preview sizes itself by the memory).
        val sensors = app.getSystemService(SensorManager::class.java)
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        // 4L shl 30 is 4 GiB, that is 4 × 1,073,741,824 bytes.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
        setLiveFromDetail("parallax_orange", ParallaxWallpaperService::class.java)
        // What the engine reads when the picker starts the service.
        val image = ParallaxWallpaperSettings.gson.value.fromJson(app.getSharedPreferences("parallax_wallpaper_setting", 0).getString("parallax_image", null), ParallaxImage::class.java)
        // Order matters here, since the lists are compared element by element.
        assertEquals(listOf("orange.png", "teal_thumb.png"), image.layers.map { it.url.substringAfterLast('/') })

        val service = Robolectric.buildService(ParallaxWallpaperService::class.java).create().get()
        // Gives the engine the attachment record of a home wallpaper, since Robolectric has no
        // wallpaper host to bind the service.
        val engine = service.onCreateEngine().also(AppDriver::attachedAsHomeWallpaper) as LiveWallpaperEngine
        engine.onCreate(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        val controller = engine.controller as ParallaxController
        val renderer = controller.renderer
        // Polls for readiness: up to 50 rounds, each running 100 ms of main-looper time and
        // sleeping 40 ms, stopping once ready is true, so at most 5 s of looper time and 2 s of
        // real time.
        repeat(50) { if (!renderer.ready) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(40) } }
        assertTrue(renderer.ready)
        assertEquals(image.layers, renderer.layers)
        // One cache entry per layer: two layers, two entries.
        assertEquals(2, renderer.layerCache.size())
        assertTrue(shadowOf(sensors).hasListener(controller.orientation))

        // The GL thread's calls, stepped here: GLES draws nothing under Robolectric.
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1080, 1920)
        renderer.onDrawFrame(null)

        engine.onVisibilityChanged(false)
        // Hiding the engine must unregister the orientation listener, so the sensors stop while
        // the wallpaper is not seen.
        assertTrue(!shadowOf(sensors).hasListener(controller.orientation))
    }
}
