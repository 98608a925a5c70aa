package com.valvobex.wallpaper.ui.diy.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import diy.preview.PreviewVisibilityTask

/**
 * Full-size preview of a DIY wallpaper: its image (for a video its first frame, for a gravity
 * wallpaper its thumbnail or background) with a loading bar while the image decodes.
 */
class DiyPreviewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The two children PreviewVisibilityTask toggles. */
    class Binding(val imageView: AppCompatImageView, val loadingBar: ProgressBar)

    val binding: Binding

    init {
        val imageView = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val loadingBar = ProgressBar(context)
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        binding = Binding(imageView, loadingBar)
        PreviewVisibilityTask(this, 1).invoke()
    }

    /** Loads [wallpaper]'s preview image; nothing is loaded once [lifecycle] is destroyed. */
    fun bindWallpaper(lifecycle: Lifecycle, wallpaper: DiyWallpaper) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) return
        val source: String? = when (wallpaper) {
            is DiyVideoWallpaper -> wallpaper.videoUrl?.ifEmpty { null } ?: wallpaper.imgUrl
            is DiyGravityWallpaper -> wallpaper.thumbUrl.ifEmpty { wallpaper.imgUrl }
            else -> wallpaper.imgUrl
        }
        // Image and bar both shown while loading, then only the image (or neither on failure).
        PreviewVisibilityTask(this, 0).invoke()
        Glide.with(this)
            .load(source)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    PreviewVisibilityTask(this@DiyPreviewLayout, 4).invoke()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    PreviewVisibilityTask(this@DiyPreviewLayout, 2).invoke()
                    return false
                }
            })
            .into(binding.imageView)
    }
}
