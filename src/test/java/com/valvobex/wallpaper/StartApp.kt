package com.valvobex.wallpaper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import apiserver.WallpaperApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start (not a test; it asserts nothing): `mvn -q test -Dtest=StartApp`.
 * Starts the stand-in API server and points the app at it (and the remote-config stand-in at
 * stubs/apiserver/data/remote_config.json), lets Robolectric create the
 * application from the manifest, launches the activity that answers the LAUNCHER intent, runs the
 * main looper, follows every activity that the app starts, prints each one it reaches and writes a
 * PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = WallpaperApiServer().start()
        System.setProperty("wallpaper.server", server.baseUrl)
        // What the remote-config stand-in serves (the ad positions, the experiment switches).
        System.setProperty("remoteconfig.file", File("stubs/apiserver/data/remote_config.json").absolutePath)
        println("stand-in API server at ${server.baseUrl}")
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
            launch.setClassName(info.packageName, info.name)
            var intent: Intent? = launch
            val outDir = File("target/screens").apply { mkdirs() }
            var step = 0
            while (intent != null && step < 10) {
                step++
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                val controller = Robolectric.buildActivity(cls, intent).setup()
                val activity = controller.get()
                println("reached ${cls.name}")
                intent = null
                // Let the screen work for up to 20 s of app time (the splash waits at most 8 s);
                // background threads run in real time meanwhile.
                for (i in 0 until 200) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    Thread.sleep(40)
                    intent = shadowOf(activity).peekNextStartedActivity()
                    if (intent != null) break
                }
                shot(activity, File(outDir, "%02d-%s.png".format(step, cls.simpleName)))
                intent = shadowOf(activity).nextStartedActivity
                if (intent?.component == null) intent = null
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
