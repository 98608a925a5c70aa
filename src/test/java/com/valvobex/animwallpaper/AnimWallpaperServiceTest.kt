package com.valvobex.animwallpaper

import com.valvobex.wallpaper.AppDriver
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.ui.detail.setLiveFromDetail
import android.app.Activity
import android.os.Looper
import app.wallpaper.AnimWallpaperEngine
import app.wallpaper.WallpaperSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The animated (Lottie) live wallpaper: set from the detail screen, then started as the system starts a chosen live wallpaper. */
@RunWith(RobolectricTestRunner::class)
class AnimWallpaperServiceTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun enginePlaysTheAnimationTheSetAsPathSavedOnItsVirtualDisplay() {
        val (detail, picker) = setLiveFromDetail("anim_grey", AnimWallpaperService::class.java)
        // Set in the picker: the sheet saves the config for the service.
        shadowOf(detail.get()).receiveResult(picker, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        WallpaperSettings.configCache.c = null // a new process: the engine reads the saved config

        val service = Robolectric.buildService(AnimWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine().also(AppDriver::attachedAsHomeWallpaper) as AnimWallpaperEngine
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceChanged(engine.surfaceHolder, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AnimWallpaperConfig("#787878", "${server.server.baseUrl}/files/grey.zip"), engine.config)
        assertSame(engine, WallpaperSettings.configCache.d)
        assertSame(engine.virtualDisplay!!.display, engine.presentation!!.display)
        assertTrue(engine.presentation!!.isShowing)
        assertSame(engine.animationView, (engine.presentation!!.window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)).getChildAt(0))
        // The animation, fetched from the stand-in server and unzipped by Lottie.
        assertNotNull(waitFor { engine.animationView!!.composition })
    }
}
