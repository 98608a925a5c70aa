package app.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.O0_2
import androidx.core.view.P0_2
import androidx.core.view.Q0
import androidx.core.view.k0_2
import androidx.lifecycle.Lifecycle
import com.valvobex.wallpaper.ui.detail.WallpaperPreviewActivity
import contract.ViewBindingRef
import insets.KeyboardController
import util.AppContextHolder

abstract class BaseActivity : AppCompatActivity() {

    lateinit var mContext: Context

    val tagName = javaClass.simpleName

    val jobs = arrayListOf<Any>()

    lateinit var binding: ViewBindingRef

    open val isNormalScreen: Boolean
        get() = this !is WallpaperPreviewActivity

    open val isPreviewScreen: Boolean
        get() = this is WallpaperPreviewActivity

    fun isStateAtLeast(state: Lifecycle.State): Boolean {
        return lifecycle.currentState.isAtLeast(state)
    }

    abstract fun inflateBinding(): ViewBindingRef?

    abstract fun initView()

    abstract fun initData()

    fun runIfNotFinishing(block: () -> Unit) {
        if (!isFinishing) {
            block()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // inflateBinding must return non-null here. A null throws before any content view is set.
        binding = inflateBinding()!!
        setContentView(binding.root)

        // Runs only when isNormalScreen is false, which by default means the preview activity.
        if (!isNormalScreen) {
            k0_2.k(window, false)
        }

        // Added only after the content view is set, and removed again in onDestroy.
        ActivityStack.activities.add(this)
        // This is the application context, so it stays valid after this activity is destroyed.
        mContext = applicationContext
        initView()
        initData()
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
            val types = if (isPreviewScreen) 7 else 0
            // Non-preview screens never build a controller, because types stays 0.
            if (types != 0) {
                val currentWindow = window
                val keyboardController = KeyboardController(window.decorView)
                // The controller is chosen by API level: 30 and up, 26 to 29, and below 26.
                val controller: k0_2 = if (Build.VERSION.SDK_INT >= 30) {
                    Q0(currentWindow.insetsController, keyboardController).also { it.g = currentWindow }
                } else if (Build.VERSION.SDK_INT >= 26) {
                    P0_2(currentWindow, keyboardController)
                } else {
                    O0_2(currentWindow, keyboardController)
                }
                controller.f(types)
                controller.l()
            }
        }
    }
}
