package com.valvobex.videowallpaper

import android.net.Uri
import android.os.Looper
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wallpaper.util.WallpaperUtils
import java.io.File
import java.time.Duration

/** The video live wallpaper (job C4), started as the system starts a chosen live wallpaper. */
@RunWith(RobolectricTestRunner::class)
class VideoWallpaperServiceTest {

    @Test
    fun engineLoopsTheVideoTheSetAsPathSaved() {
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(2048)) }
        WallpaperUtils.saveVideoWallpaperSettings(app, 0, Uri.fromFile(video), 0)

        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val player = WallpaperUtils.videoRenderer!!.player!!
        assertEquals(Uri.fromFile(video), player.currentMediaItem!!.playbackProperties!!.uri)
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertEquals(0f, player.volume)
        assertTrue(player.playWhenReady)
        assertNotEquals(Player.STATE_IDLE, player.playbackState)

        engine.onVisibilityChanged(false)
        assertTrue(!player.playWhenReady)
    }
}
