package com.valvobex.animwallpaper

import com.valvobex.wallpaper.AppDriver
import android.os.Looper
import anim.AnimWallpaperManager
import app.wallpaper.AnimWallpaperEngine
import app.wallpaper.WallpaperSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The animated (Lottie) live wallpaper (job C7), started as the system starts a chosen live wallpaper. */
@RunWith(RobolectricTestRunner::class)
class AnimWallpaperServiceTest {

    @Test
    fun enginePlaysTheSavedAnimationOnItsVirtualDisplay() {
        val app = RuntimeEnvironment.getApplication()
        val config = AnimWallpaperConfig("#102030", "https://files.example/anim/stars.json")
        WallpaperSettings.configCache.c = config
        AnimWallpaperManager.notifyWallpaperChanged(app)
        shadowOf(Looper.getMainLooper()).idle()
        WallpaperSettings.configCache.c = null // a new process: the engine reads the saved config

        val service = Robolectric.buildService(AnimWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine().also(AppDriver::attachedAsHomeWallpaper) as AnimWallpaperEngine
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceChanged(engine.surfaceHolder, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(config, engine.config)
        assertSame(engine, WallpaperSettings.configCache.d)
        assertSame(engine.virtualDisplay!!.display, engine.presentation!!.display)
        assertTrue(engine.presentation!!.isShowing)
        assertSame(engine.animationView, (engine.presentation!!.window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)).getChildAt(0))
        // The Lottie file itself is not in the stand-in data, so the view shows no frames here.
    }
}
