/*
 * Runs one wallpaper engine for either a parallax or a gravity wallpaper, chosen by the
 * constructor and recorded in type. onCreate loads the wallpaper's saved setting, builds a GL
 * surface view that draws into the engine's surface holder, and registers that view as the
 * holder's callback. onVisibilityChanged then resumes or pauses it, and onDestroy releases it.
 * controller and surfaceView hold different classes for each type, so every cast sits inside that
 * type's branch. A non-preview engine publishes itself in a static engine field of its settings
 * object, which onDestroy clears again.
 */
package app.wallpaper.engine

import app.wallpaper.WallpaperEngineBase
import android.content.Context
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import android.opengl.GLSurfaceView
import com.kk.parallax.threed.wallpaper.ParallaxWallpaperService
import com.kk.parallax3d.model.ParallaxImage
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.jbox2d.BoxElements
import com.valvobex.jbox2d.gl.BoxGLGravityRenderer
import common.CommonUtils
import display.ScreenResolution
import app.utils.ScreenUtils
import parallax.ParallaxController
import wallpaper.engine.GlWallpaperEngine
import wallpaper.engine.WallpaperSettings

class LiveWallpaperEngine : WallpaperEngineBase {
    // 0: parallax wallpaper, 1: gravity wallpaper
    val type: Int
    val service: WallpaperService

    // ParallaxController for the parallax wallpaper, the service context for the gravity wallpaper
    var controller: Any? = null
    /**
     * Holds the EngineSurfaceView for type 0 or the GlWallpaperEngine for type 1; it stays null
     * when onCreate finds no usable setting, which is why later calls use safe casts.
     */
    var surfaceView: GLSurfaceView? = null

    constructor(service: ParallaxWallpaperService) : super(service) {
        this.type = 0
        this.service = service
    }

    /**
     * Both parameters are the GravityWallpaperService; the second is kept in controller and later
     * handed to GlWallpaperEngine.
     */
    constructor(
        service: GravityWallpaperService,
        context: GravityWallpaperService
    ) : super(service) {
        this.type = 1
        this.service = service
        this.controller = context
    }

    override fun onCreate(surfaceHolder: SurfaceHolder?) {
        when (type) {
            0 -> {
                super.onCreate(surfaceHolder)
                val context: Context = service as ParallaxWallpaperService
                val json: String? = context.applicationContext
                    .getSharedPreferences("parallax_wallpaper_setting", 0)
                    .getString("parallax_image", null)
                // A missing key or JSON that Gson cannot parse leaves image null, and then no view
                // or controller is created.
                var image: ParallaxImage? = null
                if (json != null) {
                    try {
                        image = ParallaxWallpaperSettings.gson.value.fromJson(json, ParallaxImage::class.java)
                    } catch (e: Exception) {
                        // unreadable setting leaves no image
                    }
                }
                if (image != null) {
                    val surface = EngineSurfaceView(this, context)
                    surfaceView = surface
                    // The view draws into the wallpaper surface: it follows that surface's lifecycle.
                    surfaceHolder?.addCallback(surface)
                    val size: ScreenResolution
                    if (isPreview()) {
                        val appContext: Context = context.getApplicationContext()
                        // A preview renders at reduced resolution. Long division truncates, so a
                        // memory size of 4,000,000,000 gives 0 + 2 = 2 (half width and height),
                        // and 500,000,000 gives 2 + 2 = 4. For any positive size the divisor is at
                        // least 2.
                        val i: Int = (1000000000L / CommonUtils.getMemorySize(appContext) + 2).toInt()
                        val width: Int = ScreenUtils.screenWidth / i
                        val height: Int = ScreenUtils.getScreenHeight(appContext) / i
                        size = ScreenResolution(width, height)
                    } else {
                        val width: Int = ScreenUtils.screenWidth
                        val appContext: Context = context.getApplicationContext()
                        val height: Int = ScreenUtils.getScreenHeight(appContext)
                        size = ScreenResolution(width, height)
                    }
                    val context4: Context = context.getApplicationContext()
                    val parallaxController =
                        ParallaxController(surface, context4, size, null, null, null)
                    controller = parallaxController
                    parallaxController.imageLoader.decodeImageAsync(image)
                    if (!isPreview()) {
                        // Only a non-preview engine is published as the shared parallax engine.
                        ParallaxWallpaperSettings.engine = this
                    }
                }
            }

            else -> {
                super.onCreate(surfaceHolder)
                var boxElements: BoxElements? = null
                // A preview never reads preferences: it shows only elements already cached in
                // WallpaperSettings, and draws nothing if none are cached.
                if (isPreview()) {
                    boxElements = WallpaperSettings.boxElements
                } else {
                    val context: Context = service as GravityWallpaperService
                    val cached: BoxElements? = WallpaperSettings.boxElements
                    if (cached != null) {
                        boxElements = cached
                    } else {
                        val json: String? = context
                            .getSharedPreferences("gravity_wallpaper_settings", 0)
                            .getString("gravity_wallpaper", null)
                        if (json != null) {
                            try {
                                boxElements = (WallpaperSettings.gson as com.google.gson.Gson).fromJson(json, BoxElements::class.java)
                            } catch (e: Exception) {
                                // unreadable setting leaves no elements
                            }
                            // The parse result is cached even when a failure left it null; when
                            // the key is absent the cache is left untouched.
                            WallpaperSettings.boxElements = boxElements
                        }
                    }
                }
                if (boxElements != null) {
                    val renderer = controller as GravityWallpaperService
                    // GlWallpaperEngine is both the renderer that takes the elements and the
                    // GLSurfaceView kept in surfaceView, and it is registered on the holder like
                    // the parallax view.
                    val glWallpaperEngine: BoxGLGravityRenderer = GlWallpaperEngine(this, renderer)
                    glWallpaperEngine.setBoxElements(boxElements)
                    surfaceView = glWallpaperEngine
                    surfaceHolder?.addCallback(glWallpaperEngine)
                    if (!isPreview()) {
                        WallpaperSettings.engine = this
                    }
                }
            }
        }
    }

    override fun onVisibilityChanged(z: Boolean) {
        when (type) {
            0 -> {
                super.onVisibilityChanged(z)
                // If onCreate created no controller, the safe call turns visibility changes into
                // no-ops.
                if (z) {
                    (controller as ParallaxController?)?.resume()
                } else {
                    (controller as ParallaxController?)?.pause()
                }
            }

            else -> {
                super.onVisibilityChanged(z)
                if (z) {
                    (surfaceView as GlWallpaperEngine?)?.onResume()
                } else {
                    (surfaceView as GlWallpaperEngine?)?.onPause()
                }
            }
        }
    }

    override fun onDestroy() {
        when (type) {
            0 -> {
                val parallaxController: ParallaxController? = controller as ParallaxController?
                if (parallaxController != null) {
                    // The controller is released before its surface view, and super.onDestroy runs
                    // after both.
                    parallaxController.release()
                }
                val parallaxGLSurfaceView: EngineSurfaceView? =
                    surfaceView as EngineSurfaceView?
                if (parallaxGLSurfaceView != null) {
                    parallaxGLSurfaceView.release()
                }
                if (!isPreview()) {
                    ParallaxWallpaperSettings.engine = null
                }
                super.onDestroy()
            }

            else -> {
                (surfaceView as GlWallpaperEngine?)?.releaseResources()
                // This identity check clears the static reference only if it still points to this
                // engine, so destroying an older engine leaves a newer one registered.
                if (WallpaperSettings.engine === this) {
                    WallpaperSettings.engine = null
                }
                super.onDestroy()
            }
        }
    }
}
