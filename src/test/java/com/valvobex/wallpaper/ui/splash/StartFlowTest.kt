package com.valvobex.wallpaper.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import apiserver.WallpaperApiServer
import com.valvobex.wallpaper.ActivityHolder
import com.valvobex.wallpaper.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The start-up jobs, each begun from the activity that answers the LAUNCHER intent. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private lateinit var server: WallpaperApiServer

    @Before
    fun setUp() {
        server = WallpaperApiServer().start()
        System.setProperty("wallpaper.server", server.baseUrl)
        remoteConfig(File("stubs/apiserver/data/remote_config.json").readText())
        ActivityHolder.activities.clear()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("wallpaper.server")
        System.clearProperty("remoteconfig.file")
    }

    private fun remoteConfig(json: String) {
        val file = File.createTempFile("remote_config", ".json").apply { writeText(json); deleteOnExit() }
        System.setProperty("remoteconfig.file", file.absolutePath)
    }

    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        return intent.setClassName(info.packageName, info.name)
    }

    /** Runs the screen (main looper in app time, background threads in real time) until it starts another. */
    private fun nextStarted(activity: Activity): Intent? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(40)
            shadowOf(activity).peekNextStartedActivity()?.let { return it }
        }
        return null
    }

    @Test
    fun launcherOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted(splash)?.component?.className)
    }
}
