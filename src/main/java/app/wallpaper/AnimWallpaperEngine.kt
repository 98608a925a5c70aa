/*
 * Shows a Lottie animation as a live wallpaper by rendering a Presentation onto a VirtualDisplay
 * whose output is the wallpaper's own surface. updatePresentation loads the config (from the
 * in-memory cache, or from JSON in SharedPreferences when not previewing), then rebuilds the
 * display, the presentation window and the animation view in that order. Surface size changes and
 * the first visible frame both trigger it. Visibility changes pause and resume the animation, and
 * onDestroy tears everything down. A non-preview engine registers itself in
 * WallpaperSettings.configCache so that a saved config can reach it.
 */
package app.wallpaper

import android.animation.ValueAnimator
import android.app.Presentation
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.service.wallpaper.WallpaperService
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.valvobex.animwallpaper.AnimWallpaperConfig
import com.valvobex.animwallpaper.AnimWallpaperService

class AnimWallpaperEngine(val service: AnimWallpaperService) :
    WallpaperEngineBase(service) {

    var virtualDisplay: VirtualDisplay? = null
    /**
     * A null presentation is what onVisibilityChanged checks to decide whether everything still
     * has to be built.
     */
    var presentation: Presentation? = null
    var animationView: LottieAnimationView? = null
    /**
     * The config last applied; saveConfig compares against it to skip reloading an unchanged
     * config.
     */
    var config: AnimWallpaperConfig? = null

    init {
        // The engine handles neither wallpaper offsets nor touches, so both event streams are
        // turned off.
        setOffsetNotificationsEnabled(false)
        setTouchEventsEnabled(false)
    }

    // 非预览时把当前引擎登记到配置缓存中，配置保存后由它刷新壁纸
    override fun onCreate(holder: SurfaceHolder) {
        if (!isPreview) {
            WallpaperSettings.configCache.d = this
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The animation is cancelled before the display it renders into is released.
        animationView?.cancelAnimation()
        animationView = null

        virtualDisplay?.release()
        virtualDisplay = null

        presentation?.let {
            it.cancel()
            it.dismiss()
        }
        presentation = null

        config = null

        // The registration is cleared only if it still points here, so a newer engine that
        // registered since is not unhooked.
        if (WallpaperSettings.configCache.d === this) {
            WallpaperSettings.configCache.d = null
        }
    }

    // 读取配置，创建 VirtualDisplay 和 Presentation，并在其中显示动效壁纸
    fun updatePresentation(width: Int, height: Int) {
        // 没有实际尺寸，直接跳过
        if (width <= 0 || height <= 0) return

        val context = service
        // 如果是预览界面，直接使用内存中的配置
        val c = if (isPreview) {
            // Preview uses only the in-memory config, so unsaved edits show without touching
            // SharedPreferences; if none is cached, nothing is drawn.
            WallpaperSettings.configCache.c as AnimWallpaperConfig?
        } else {
            // 其他界面，尝试查缓存，没有就从 SharedPreferences 读取
            WallpaperSettings.configCache.c as AnimWallpaperConfig? ?: run {
                context.getSharedPreferences("anim_wallpaper_settings", Context.MODE_PRIVATE)
                    .getString("anim_wallpaper_config", null)
                    ?.let { jsonStr ->
                        try {
                            ConfigJsonConverter.gson.fromJson(jsonStr, AnimWallpaperConfig::class.java)
                        } catch (e: Exception) {
                            // Malformed JSON yields null, and the method then returns below
                            // without building anything.
                            null
                        }
                    }
            }
        }

        if (c == null) return
        config = c

        // VirtualDisplay
        val flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
        val displayManager = context.applicationContext.getSystemService(Context.DISPLAY_SERVICE)
                as DisplayManager
        val densityDpi = Resources.getSystem().displayMetrics.densityDpi
        // The old display is released first, so repeated calls keep only one display attached to
        // the surface.
        virtualDisplay?.release()
        // 以壁纸的 surface 作为 VirtualDisplay 的输出，Presentation 显示在这个 VirtualDisplay 上
        virtualDisplay = displayManager.createVirtualDisplay(
            "ANIM_DISPLAY", width, height,
            densityDpi, surfaceHolder.surface, flags
        )

        // Presentation
        presentation?.dismiss()
        presentation = Presentation(context, virtualDisplay?.display)
        // This shows only where the animation view paints nothing, for example when the parsed
        // background color is 0.
        presentation?.window?.setBackgroundDrawable(ColorDrawable(Color.YELLOW))
        presentation?.window?.attributes = presentation?.window?.attributes?.apply {
            type = WindowManager.LayoutParams.TYPE_PRIVATE_PRESENTATION
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
            gravity = Gravity.START or Gravity.TOP
            // this.flags is the window's flag field and replaces all of its flags; the local
            // display flags value is shadowed here.
            this.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        }
        // Neither the back key nor outside touches can close it, so only onDestroy or the next
        // rebuild removes it.
        presentation?.setCancelable(false)
        presentation?.setCanceledOnTouchOutside(false)
        presentation?.window?.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        presentation?.window?.decorView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // 添加 LottieAnimationView
        val animView = LottieAnimationView(context.applicationContext).apply {
            // 背景色解析失败时使用黑色，透明时不设置背景
            val bgColor = try {
                // "#00000000" parses to 0 and leaves the view without a background, while an
                // unparseable string falls back to black.
                Color.parseColor(c.backgroundColor)
            } catch (e: Exception) {
                Color.BLACK
            }
            if (bgColor != 0) {
                background = ColorDrawable(bgColor)
            }
            repeatCount = ValueAnimator.INFINITE
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The composition loads asynchronously from the URL, and Lottie defers the play
            // request until it arrives.
            setAnimationFromUrl(c.wallpaperUrl)
            playAnimation()
        }
        // 布局参数是为了让动画填充满屏幕
        presentation?.setContentView(
            animView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Kept so that visibility callbacks and saveConfig can pause, resume or reload it later.
        animationView = animView

        presentation?.show()
    }

    override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // 尺寸变化时按新的宽高重建
        updatePresentation(width, height)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // 还没有 Presentation 时按当前 surface 尺寸创建
            if (presentation == null) {
                // Before the surface is ready the frame can be empty, and updatePresentation then
                // returns early on the size check.
                val sf = surfaceHolder.surfaceFrame
                updatePresentation(sf.width(), sf.height())
            } else {
                // Resume continues from the frame where it was paused instead of restarting.
                animationView?.resumeAnimation()
            }
        } else {
            animationView?.pauseAnimation()
        }
    }
}
