package com.kk.parallax.threed.wallpaper

import com.valvobex.wallpaper.AppDriver
import com.valvobex.wallpaper.AppDriver.picture
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import app.wallpaper.engine.LiveWallpaperEngine
import app.wallpaper.engine.ParallaxWallpaperSettings
import com.kk.parallax3d.model.Layer
import com.kk.parallax3d.model.ParallaxImage
import com.kk.parallax3d.model.Power
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** The 4D parallax live wallpaper (job C5), started as the system starts a chosen live wallpaper. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParallaxWallpaperServiceTest {

    @Test
    fun engineBuildsTheSavedLayersAndDrawsFrames() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = app.getSystemService(SensorManager::class.java)
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        val image = ParallaxImage("#000000", listOf(
            Layer(0, picture("back.png", Color.BLUE), Power(0f, 0f), null),
            Layer(1, picture("front.png", Color.RED), Power(1f, 1f), null),
        ))
        ParallaxWallpaperSettings.saveSettings(app, image)

        val service = Robolectric.buildService(ParallaxWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine().also(AppDriver::attachedAsHomeWallpaper) as LiveWallpaperEngine
        engine.onCreate(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        val controller = engine.controller as ParallaxController
        val renderer = controller.renderer
        repeat(50) { if (!renderer.ready) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(40) } }
        assertTrue(renderer.ready)
        assertEquals(image.layers, renderer.layers)
        assertEquals(2, renderer.layerCache.size())
        assertTrue(shadowOf(sensors).hasListener(controller.orientation))

        // The GL thread's calls, stepped here: GLES draws nothing under Robolectric.
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1080, 1920)
        renderer.onDrawFrame(null)

        engine.onVisibilityChanged(false)
        assertTrue(!shadowOf(sensors).hasListener(controller.orientation))
    }
}
