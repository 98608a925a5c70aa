package com.unity3d.player

import com.valvobex.wallpaper.AppDriver
import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** The Unity 3D live wallpaper, started as the system starts a chosen live wallpaper. */
@RunWith(RobolectricTestRunner::class)
class UnityWallpaperServiceTest {

    @Test
    fun engineLoadsTheChosenAssetIntoThePlayer() {
        // The Unity runtime ships for 64-bit ARM phones only.
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a"))
        UnityPlayer.clearSentMessages()
        UnityWallpaperSetting.setCurrentWallpaperAsset(RuntimeEnvironment.getApplication(), "aquarium")

        val service = Robolectric.buildService(UnityWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine().also(AppDriver::attachedAsHomeWallpaper)
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        engine.onVisibilityChanged(true)

        assertEquals(listOf("ChangeManager", "LoadTexture", "aquarium"), UnityPlayer.getSentMessages().single().toList())
        assertTrue(service.visibleEngines == 1 && service.linkedEngine === engine)
    }

    /**
     * The system's attachment record of a running (not preview) wallpaper engine, as its wallpaper
     * manager would have made it: Robolectric has no wallpaper host to bind the service.
     */
}
