package app.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import com.valvobex.wallpaper.ui.detail.WallpaperPreviewActivity
import androidx.viewbinding.ViewBinding
import app.AppContextHolder

abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

    lateinit var mContext: Context

    /** The application context (valid beyond this activity's life). */
    val appContext: Context
        get() = applicationContext

    val tagName = javaClass.simpleName

    /** The same class name as [tagName], under the name some screens use. */
    val TAG: String
        get() = tagName

    val jobs = arrayListOf<Any>()

    /**
     * The banner ad containers this screen registered on resume (the last one is the current);
     * the shared banner view is kept in one container at a time (helper.AdViewUtils).
     */
    val adContainers: MutableList<android.view.ViewGroup> = arrayListOf()

    lateinit var binding: B

    open fun isNormalScreen(): Boolean = this !is WallpaperPreviewActivity

    open fun isPreviewScreen(): Boolean = this is WallpaperPreviewActivity

    fun isStateAtLeast(state: Lifecycle.State): Boolean {
        return lifecycle.currentState.isAtLeast(state)
    }

    abstract fun inflateBinding(): B?

    abstract fun initView()

    open fun initData() {
    }

    /** Runs last in onCreate, after initView and initData, for observers of view models and flows. */
    open fun initObserves() {
    }

    fun runIfNotFinishing(block: () -> Unit) {
        if (!isFinishing) {
            block()
        }
    }

    /** Runs block on the UI thread unless this activity is finishing or destroyed by then. */
    fun safeRunOnUiThread(block: () -> Unit) {
        runOnUiThread {
            if (!isFinishing && !isDestroyed) {
                block()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // inflateBinding must return non-null here. A null throws before any content view is set.
        binding = inflateBinding()!!
        setContentView(binding.root)

        // Runs only when isNormalScreen is false, which by default means the preview activity.
        if (!isNormalScreen()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        // Added only after the content view is set, and removed again in onDestroy.
        ActivityStack.activities.add(this)
        // This is the application context, so it stays valid after this activity is destroyed.
        mContext = applicationContext
        initView()
        initData()
        initObserves()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.activities.remove(this)
        // Everything added to jobs is released here, at activity destruction.
        AppContextHolder.releaseAll(jobs)
    }

    final override fun onRestart() {
        super.onRestart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // 7: system bar inset types
            val types = if (isPreviewScreen()) 7 else 0
            // Non-preview screens never build a controller, because types stays 0.
            if (types != 0) {
                // The controller picks its implementation by API level: 30 and up, 26 to 29, and
                // below 26.
                val controller = WindowCompat.getInsetsController(window, window.decorView)
                controller.hide(types)
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }
}
