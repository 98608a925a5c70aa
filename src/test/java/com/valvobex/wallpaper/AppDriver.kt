package com.valvobex.wallpaper

import adstandin.AdScreen
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.service.wallpaper.WallpaperService
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import apiserver.WallpaperApiServer
import com.valvobex.wallpaper.data.apimodel.toWallpaper
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.ui.diy.resource.DiyResourceCache
import com.valvobex.wallpaper.ui.diy.resource.DiyResources
import com.valvobex.wallpaper.ui.main.MainActivity
import com.valvobex.wallpaper.ui.splash.SplashActivity
import di.ServiceLocator
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** Plays the phone around the app's screens, for the tests and the start command. */
object AppDriver {

    /** The intent that starts the activity answering the LAUNCHER intent. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        return intent.setClassName(info.packageName, info.name)
    }

    /** Runs the main looper in app time, background threads in real time, for about [steps] tenths of a second. */
    fun <T : Any> waitFor(steps: Int = 400, found: () -> T?): T? {
        repeat(steps) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(40)
            found()?.let { return it }
        }
        return null
    }

    /**
     * Runs the screen until it starts another activity, and gives that activity's intent. A
     * full-screen ad it starts is shown and closed on the way, the screen paused under it and
     * resumed after; a screen that finishes is destroyed, as the system would do.
     */
    fun nextStarted(controller: ActivityController<out Activity>, steps: Int = 200): Intent? {
        val activity = controller.get()
        return waitFor(steps) {
            val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList().asReversed()
            started.firstOrNull { intent ->
                val cls = intent.component?.let { Class.forName(it.className) }
                if (cls != null && AdScreen::class.java.isAssignableFrom(cls)) {
                    controller.pause()
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildActivity(cls as Class<Activity>, intent).setup().pause().stop().destroy()
                    if (!activity.isFinishing) controller.resume()
                    false
                } else {
                    if (activity.isFinishing) controller.pause().stop().destroy()
                    true
                }
            }
        }
    }

    /**
     * Sets the phone's clock from the real one, as a phone's agrees with its server's: the app's own
     * code reads the real clock while Android's (DateUtils) reads the phone's. Check-ins count per
     * calendar day, so a run that would straddle midnight waits for the new day first.
     */
    fun phoneClockFromNow() {
        val midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val left = midnight - System.currentTimeMillis()
        if (left < 180_000) Thread.sleep(left + 1_000)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    /** The main screen, reached from the launcher through the splash. */
    fun mainScreen(): ActivityController<MainActivity> {
        val toMain = nextStarted(Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup())
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return main
    }

    /** Every fragment the screen holds, nested ones included. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::all)
        return activity.supportFragmentManager.fragments.flatMap(::all)
    }

    /**
     * The app's process-wide holders start empty, as in a new process: each test is a new run of
     * the app, and a test may restart the app's process this way.
     */
    fun newProcess() {
        ActivityHolder.activities.clear()
        ServiceLocator.wallpapersRepository = null
        WallpapersLocalDataSource::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val diyCache = DiyResources::class.java.getDeclaredField("repository").apply { isAccessible = true }.get(DiyResources) as Lazy<*>
        if (diyCache.isInitialized()) {
            (DiyResourceCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(diyCache.value) as MutableList<*>).clear()
        }
    }

    /**
     * A repository over the app's local store and the stand-in server, as the app built it in an
     * earlier run, with the wallpapers that the stand-in serves under [section].
     */
    fun earlierRun(section: String): Pair<DefaultWallpapersRepository, List<Wallpaper>> {
        val context = RuntimeEnvironment.getApplication()
        val repository = DefaultWallpapersRepository(WallpapersLocalDataSource(context), WallpapersRemoteDataSource(context))
        val wallpapers = runBlocking {
            (repository.getWallpapers(section, 0, 20) as Result.Success).data.items!!
                .mapNotNull { it.toWallpaper(SectionItem(section, section), false) }
        }
        return repository to wallpapers
    }

    /** A plain [color] picture of [w] x [h] in the app's files, as a file URI. */
    fun picture(name: String, color: Int, w: Int = 90, h: Int = 160): String {
        val file = File(RuntimeEnvironment.getApplication().filesDir, name)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    /** Gives [engine] the attachment record a wallpaper host gives a home-screen (not preview) engine. */
    fun attachedAsHomeWallpaper(engine: WallpaperService.Engine) {
        val wrapperClass = Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper")
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val wrapper = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, wrapperClass)
        ReflectionHelpers.setField(wrapper, "mIsPreview", false)
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper)
    }

    /** The view under [view] that shows [text], as a user finds a button or a row by its words. */
    fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}

/**
 * The stand-in API server for one test, with the app pointed at it and at the stand-in remote
 * config (stubs/apiserver/data/remote_config.json, or the test's own through [remoteConfig]).
 */
class StandInServer : ExternalResource() {
    lateinit var server: WallpaperApiServer

    override fun before() {
        server = WallpaperApiServer().start()
        System.setProperty("wallpaper.server", server.baseUrl)
        remoteConfig { }
        AppDriver.newProcess()
    }

    override fun after() {
        server.stop()
        System.clearProperty("wallpaper.server")
        System.clearProperty("remoteconfig.file")
    }

    /** Serves the stand-in remote config as [change] leaves it. */
    fun remoteConfig(change: JSONObject.() -> Unit) {
        val json = JSONObject(File("stubs/apiserver/data/remote_config.json").readText()).apply(change)
        val file = File.createTempFile("remote_config", ".json").apply { writeText(json.toString()); deleteOnExit() }
        System.setProperty("remoteconfig.file", file.absolutePath)
    }
}
