/*
 * Checks that the gravity wallpaper's engine builds one element body from what the detail screen's
 * set-as flow saved, registers its accelerometer listener, and moves that body as frames are
 * drawn. The test registers an accelerometer, drives the set-as flow, clears the in-memory
 * elements, then creates the service and engine by hand. Frames come from calling the renderer's
 * GL callbacks directly with a GL10 proxy whose every method returns null.
 */
package com.valvobex.gwp

import com.valvobex.wallpaper.AppDriver
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.ui.detail.setLiveFromDetail
import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import app.wallpaper.engine.LiveWallpaperEngine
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
import wallpaper.engine.GlWallpaperEngine
import wallpaper.engine.WallpaperSettings
import javax.microedition.khronos.opengles.GL10
import java.time.Duration

/** The gravity live wallpaper: set from the detail screen, then started as the system starts a chosen live wallpaper. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GravityWallpaperServiceTest {
    /**
     * Before each test the rule starts the API server and resets the app's process-wide holders;
     * after the test it stops the server.
     */
    @get:Rule
    val server = StandInServer()

    @Test
    fun engineDropsTheElementsTheSetAsPathSaved() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = app.getSystemService(SensorManager::class.java)
        // The sensor must exist before the engine starts, because the check further down needs the
        // renderer's sensor to hold a listener in this same manager.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val (detail, picker) = setLiveFromDetail("gravity_teal", GravityWallpaperService::class.java)
        // Set in the picker: the sheet saves the elements for the service.
        shadowOf(detail.get()).receiveResult(picker, Activity.RESULT_OK, null)
        // Idling runs the result handler, so saving finishes before the in-memory elements are
        // cleared.
        shadowOf(Looper.getMainLooper()).idle()
        WallpaperSettings.boxElements = null // a new process: the engine reads the saved settings

        val service = Robolectric.buildService(GravityWallpaperService::class.java).create().get()
        // The engine gets a non-preview attachment record before onCreate, so it starts as the
        // home-screen wallpaper rather than as a preview.
        val engine = service.onCreateEngine().also(AppDriver::attachedAsHomeWallpaper) as LiveWallpaperEngine
        engine.onCreate(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        val view = engine.surfaceView as GlWallpaperEngine
        val renderer = view.renderer
        // Waits for the elements to load on other threads. Each of up to 50 rounds advances app
        // time 100 ms and sleeps 40 ms of real time, so the wait lasts about 5 s of app time at
        // most, and rounds do nothing once a body exists.
        repeat(50) { if (renderer.elementBodies.isEmpty()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(40) } }
        assertEquals(1, renderer.elementBodies.size)
        assertTrue(shadowOf(sensors).hasListener(renderer.sensor))

        // The GL thread's calls, stepped here: GLES draws nothing under Robolectric.
        val gl = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
        // Surface created, then sized to 1080x1920, in the order a GL thread calls them, before
        // any frame is drawn.
        renderer.onSurfaceCreated(gl, null)
        renderer.onSurfaceChanged(gl, 1080, 1920)
        // Reads one y per body in the map's value order; reading again in the same order below
        // lets zip pair each body with itself.
        val start = renderer.elementBodies.values.map { it!!.position.y }
        repeat(30) { renderer.onDrawFrame(gl) }
        val end = renderer.elementBodies.values.map { it!!.position.y }
        // Every body must end with a larger y than it started with; an empty list would pass, but
        // the size check above already requires one body.
        assertTrue(end.zip(start).all { (after, before) -> after > before })
    }
}
