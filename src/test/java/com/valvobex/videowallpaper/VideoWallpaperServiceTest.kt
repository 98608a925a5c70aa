/*
 * Checks that the detail screen's set-as flow copies the chosen video into app storage and records
 * its URI in shared preferences. It then checks that the video service's engine, once created,
 * given a surface and made visible, plays that URI muted and on repeat, and stops wanting playback
 * when hidden. The player is reached through the shared WallpaperUtils.videoRenderer, so it is
 * read only after the engine callbacks and a second of main-looper time.
 */
package com.valvobex.videowallpaper

import android.net.Uri
import android.os.Looper
import com.google.android.exoplayer2.Player
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.ui.detail.setLiveFromDetail
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wallpaper.util.WallpaperUtils
import java.io.File
import java.time.Duration

/** The video live wallpaper: set from the detail screen, then started as the system starts a chosen live wallpaper. */
@RunWith(RobolectricTestRunner::class)
class VideoWallpaperServiceTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun engineLoopsTheVideoTheSetAsPathSaved() {
        val (detail, _) = setLiveFromDetail("video_purple", VideoWallpaperService::class.java)
        // The !! fails the test at once if the flow saved no path under this preferences file and
        // key.
        val saved = Uri.parse(detail.get().getSharedPreferences("video_wallpaper_setting", 0).getString("video_path", null)!!)
        // Comparing bytes with the served file requires a complete copy, not just a file at the
        // path.
        assertArrayEquals(File("stubs/apiserver/data/files/purple.mp4").readBytes(), File(saved.path!!).readBytes())

        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        // The engine callbacks run in the order the system uses: create, then surface created,
        // then visible.
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val player = WallpaperUtils.videoRenderer!!.player!!
        assertEquals(saved, player.currentMediaItem!!.playbackProperties!!.uri)
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertEquals(0f, player.volume)
        assertTrue(player.playWhenReady)
        // Any state other than idle means the player was prepared.
        assertNotEquals(Player.STATE_IDLE, player.playbackState)

        engine.onVisibilityChanged(false)
        // Hiding the wallpaper must clear playWhenReady on this same player object.
        assertTrue(!player.playWhenReady)
    }
}
