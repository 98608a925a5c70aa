package app

import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.WallpaperApplication
import java.io.Closeable
import kotlinx.coroutines.Job

/**
 * Holds the application context for code that has no context of its own, plus a few small shared
 * helpers (released screen jobs, ad-container loading state, battery images, content-column
 * lookup). The application calls [init] from its onCreate; reading the context before that throws.
 */
object AppContextHolder {

    @Volatile
    private var application: Application? = null

    /** Stores the application. Called once by the Application's onCreate. */
    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    private fun requireApplication(): Application =
        application ?: throw IllegalStateException("AppContextHolder.init() has not been called yet")

    // ---- Context accessors (all give the application) ----

    /** The application, typed as the app's own Application class. */
    @JvmStatic
    fun getApplication(): WallpaperApplication = requireApplication() as WallpaperApplication

    @JvmStatic
    fun get(): WallpaperApplication = getApplication()

    @JvmStatic
    fun getContext(): WallpaperApplication = getApplication()

    @get:JvmName("appContextValue")
    val appContext: Context
        get() = requireApplication()

    @JvmStatic
    fun appContext(): Context = requireApplication()

    @JvmStatic
    fun getAppContext(): Context = requireApplication()

    @JvmStatic
    fun context(): Context = requireApplication()

    @JvmStatic
    fun ctx(): Context = requireApplication()

    /**
     * A screen that the user closes stops counting as open at once, before finish() has run its
     * course, so the activity count and the top screen that the start-up checks read are right.
     */
    @JvmStatic
    fun onActivityClosed(activity: android.app.Activity) {
        com.valvobex.wallpaper.ActivityHolder.activities.remove(activity)
        if (com.valvobex.wallpaper.ActivityHolder.activityRef?.get() === activity) {
            com.valvobex.wallpaper.ActivityHolder.activityRef = null
        }
    }

    // ---- Screen jobs ----

    /**
     * Releases everything a screen put in its jobs list, then empties the list: ad containers are
     * cleared, coroutine jobs cancelled and closeables closed. Used when the screen (or its view)
     * is destroyed, and before a screen starts tracking a fresh container.
     */
    @JvmStatic
    fun releaseAll(jobs: MutableList<Any>) {
        // A copy, so a release that touches the list does not break the loop.
        val items = ArrayList(jobs)
        jobs.clear()
        for (item in items) {
            try {
                when (item) {
                    is ViewGroup -> clearContainer(item)
                    is Job -> item.cancel()
                    is Closeable -> item.close()
                }
            } catch (ignored: Exception) {
                // One failing release must not keep the others from running.
            }
        }
    }

    /** Same as [releaseAll]. */
    @JvmStatic
    fun clearJobs(jobs: MutableList<Any>) = releaseAll(jobs)

    /** Removes every view (the shown ad) from an ad container. */
    @JvmStatic
    fun clearContainer(container: ViewGroup) {
        container.removeAllViews()
    }

    // ---- Ad containers and loading rows ----

    /** Hides an ad container until an ad is shown into it (showing the ad makes it visible). */
    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Shows an ad container while its ad loads. Nothing is put into it: ads are only rendered
     * into an empty container, so a placeholder child would keep the loaded ad out.
     */
    @JvmStatic
    fun showLoading(container: ViewGroup) {
        container.visibility = View.VISIBLE
    }

    /** A "loading more" list row: a full-width row with a centred progress indicator. */
    @JvmStatic
    fun createLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val row = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            setPadding(padding, padding, padding, padding)
            addView(
                ProgressBar(context).apply { isIndeterminate = true },
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER,
                ),
            )
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    // ---- Battery images ----

    /**
     * Picks the image for a battery level (0-100) from a list ordered from empty to full: the
     * range is split evenly over the list, so with three images 0-33 gives the first, 34-67 the
     * second and 68-100 the last. Null when the list is null or empty.
     */
    @JvmStatic
    fun pickByLevel(level: Int, images: List<String>?): String? {
        if (images.isNullOrEmpty()) return null
        val clamped = level.coerceIn(0, 100)
        val index = (clamped * images.size / 101).coerceIn(0, images.size - 1)
        return images[index]
    }

    /** The battery-state image (widget "status" list) for a level; see [pickByLevel]. */
    @JvmStatic
    fun batteryIcon(level: Int, status: List<String>?): String? = pickByLevel(level, status)

    /** Same as [batteryIcon]. */
    @JvmStatic
    fun batteryImageUrl(level: Int, status: List<String>?): String? = pickByLevel(level, status)

    // ---- Content resolver ----

    /**
     * Reads the "_data" (file path) column of the first row a content query returns, or null
     * when the uri is null, nothing matches or the provider has no such column.
     */
    @JvmStatic
    fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?,
    ): String? {
        if (uri == null) return null
        val column = "_data"
        return try {
            context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(column)
                    if (index >= 0) cursor.getString(index) else null
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
