/*
 * Parallax preview surface whose renderer is a ParallaxController built once in init. The
 * controller gets three ReadyCallback instances and a resolution reduced by a factor taken from
 * the device memory size. setParallaxImage hands each new image to the renderer's imageLoader for
 * asynchronous decoding and remembers it.
 */
package com.valvobex.wallpaper.ui.detail.view

import android.content.Context
import android.util.AttributeSet
import com.kk.parallax3d.model.ParallaxImage
import common.CommonUtils
import callback.ReadyCallback
import parallax.ParallaxController
import display.ScreenResolution
import parallax.ParallaxGLSurfaceView
import app.utils.ScreenUtils

class ParallaxPreviewSurfaceView(
    context: Context,
    attrs: AttributeSet?,
) : ParallaxGLSurfaceView(context, attrs) {
    var onParallaxLoadStart: (() -> Unit)? = null
    var onParallaxLoadEnd: (() -> Unit)? = null
    var onParallaxLoadError: (() -> Unit)? = null
    /**
     * Last image passed to setParallaxImage, compared to skip repeat decodes.
     */
    private var parallaxImage: ParallaxImage? = null
    val renderer: ParallaxController

    init {
        // The three callbacks differ only in their int tag and go to ParallaxController in this
        // order.
        val onLoadStart = ReadyCallback(context, this, 0)
        val onLoadEnd = ReadyCallback(context, this, 1)
        val onLoadError = ReadyCallback(context, this, 2)
        val applicationContext = context.applicationContext
        // The preview resolution is the screen size divided by this factor
        val scale = (1000000000L / CommonUtils.getMemorySize(context) + 2).toInt()
        val width = ScreenUtils.screenWidth / scale
        val height = ScreenUtils.getScreenHeight(context) / scale
        val resolution = ScreenResolution(width, height)
        renderer = ParallaxController(this, applicationContext, resolution, onLoadStart, onLoadEnd, onLoadError)
    }

    fun setParallaxImage(image: ParallaxImage) {
        // Uses ParallaxImage equality, so an equal image starts no second decode.
        if (parallaxImage == image) return
        renderer.imageLoader.decodeImageAsync(image)
        // Recorded only after decodeImageAsync returns.
        parallaxImage = image
    }
}
