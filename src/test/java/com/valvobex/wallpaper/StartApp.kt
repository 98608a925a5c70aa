package com.valvobex.wallpaper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import apiserver.WallpaperApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (not a test; it asserts nothing): `mvn -q test -Dtest=StartApp`.
 * Starts the stand-in API server and points the app at it (and the remote-config stand-in at
 * stubs/apiserver/data/remote_config.json), lets Robolectric create the
 * application from the manifest, launches the activity that answers the LAUNCHER intent, runs the
 * main looper, follows every activity that the app starts (closing the ads it shows), prints each one it reaches and writes a
 * PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = WallpaperApiServer().start()
        System.setProperty("wallpaper.server", server.baseUrl)
        // What the remote-config stand-in serves (the ad positions, the experiment switches, the plans,
        // the feed promotion, the reminder and the DIY backgrounds).
        System.setProperty("remoteconfig.file", File("stubs/apiserver/data/remote_config.json").absolutePath)
        println("stand-in API server at ${server.baseUrl}")
        try {
            var intent: Intent? = AppDriver.launcherIntent()
            val outDir = File("target/screens").apply { mkdirs() }
            var step = 0
            while (intent != null && step < 10) {
                step++
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                val controller = Robolectric.buildActivity(cls, intent).setup()
                println("reached ${cls.name}")
                // Let the screen work for up to 20 s of app time (the splash waits at most 8 s);
                // background threads run in real time meanwhile. Ads it shows are closed on the way.
                val shot = File(outDir, "%02d-%s.png".format(step, cls.simpleName))
                intent = AppDriver.nextStarted(controller)
                shot(controller.get(), shot)
            }
        } finally {
            server.stop()
        }
    }

    private fun shot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val w = root.width.takeIf { it > 0 } ?: 1080
        val h = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to ${file.path}")
    }
}
