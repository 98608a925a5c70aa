/*
 * Widget preview rows on item_rv_widget_preview, bound by the base class. The constructor used
 * fixes the mode. The three-argument form takes a view type and leaves image loading to the base
 * class. The two-argument form uses view type 450 and loads only the size-specific img with a
 * progress bar and no disk cache. The URL is stored as a view tag so that an asynchronous load can
 * check the row still shows the same item.
 */
package com.valvobex.wallpaper.widget.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.view.RatioCardView
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.adapter.ImageLoadListener
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetPreviewProvider : BaseWidgetProvider {

    // 0: loads the preview image itself, 1: leaves image loading to the base provider
    private val mode: Int
    /**
     * The multi-type adapter sends rows whose type equals this value to this provider, so the
     * value must not clash with other providers in the same adapter.
     */
    override val itemViewType: Int
    override val layoutId: Int
    private val widgetSize: WidgetSize
    private val source: String

    constructor(itemViewType: Int, widgetSize: WidgetSize, source: String) : super(widgetSize, source) {
        mode = 1
        this.itemViewType = itemViewType
        layoutId = R.layout.item_rv_widget_preview
        this.widgetSize = widgetSize
        this.source = source
    }

    constructor(widgetSize: WidgetSize, source: String) : super(widgetSize, source) {
        mode = 0
        itemViewType = 450
        layoutId = R.layout.item_rv_widget_preview
        this.widgetSize = widgetSize
        this.source = source
    }

    /**
     * Adds nothing, so mode affects only image loading.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        super.convert(holder, item)
    }

    override fun loadImage(
        holder: BaseViewHolder,
        item: Any,
        size: WidgetSize,
    ) {
        when (mode) {
            0 -> {
                if (item is WidgetInfo) {
                    val ivImage = holder.getViewOrNull<ImageView>(R.id.ivImage)
                    val pb = holder.getViewOrNull<ProgressBar>(R.id.pbPreview)
                    val cardView = holder.getViewOrNull<RatioCardView>(R.id.cardView)
                    if (ivImage != null) {
                        ivImage.layoutParams.height = -1
                        ivImage.layoutParams.width = -1
                        ivImage.scaleType = ImageView.ScaleType.CENTER_CROP

                        // Mode 0 looks only at the img fields, with no preview or background
                        // fallback; a null URL loads nothing and the view keeps its previous
                        // image.
                        val imageUrl = when (size) {
                            WidgetSize.SMALL -> item.imgS
                            WidgetSize.MEDIUM -> item.imgM
                            WidgetSize.LARGE -> item.imgL
                        }
                        if (imageUrl != null) {
                            // The tag marks which URL this view now expects.
                            ivImage.setTag(R.id.ivImage, imageUrl)
                            cardView?.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    ivImage.context,
                                    R.color.color_eeeeee
                                )
                            )
                            try {

                                // A destroyed activity returns before the progress bar is shown.
                                if (ivImage.context is Activity && (ivImage.context as Activity).isDestroyed) {
                                    return
                                }

                                pb?.visibility = View.VISIBLE
                                val tag = ivImage.getTag(R.id.ivImage)
                                if (tag == null || imageUrl != tag) return

                                if ("home_list" == source && size == WidgetSize.SMALL) {
                                    // The function returns at once while this coroutine carries
                                    // on, so the load happens later on the main thread.
                                    AppScopes.getScope().launch(Dispatchers.IO) {
                                        val dimensions = WidgetManager.getWidgetDimensions(size)
                                        withContext(Dispatchers.Main) {
                                            // If the row was rebound to another URL while
                                            // dimensions were computed, the stale load is dropped.
                                            if (ivImage.getTag(R.id.ivImage) != imageUrl) return@withContext
                                            com.bumptech.glide.Glide.with(ivImage.context)
                                                .asDrawable()
                                                .load(imageUrl)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .override(dimensions.first, dimensions.second)
                                                .listener(ImageLoadListener(pb, 2))
                                                .into(ivImage)
                                        }
                                    }
                                    return
                                }
                                // Every other source and size loads directly on the calling
                                // thread.
                                val size = WidgetManager.getWidgetDimensions(size)

                                com.bumptech.glide.Glide.with(ivImage.context)
                                    .asDrawable()
                                    .load(imageUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .override(size.first,size.second)
                                    .listener(ImageLoadListener(pb, 2))
                                    .into(ivImage)

                            } catch (e: Exception) {
                                // Any failure hides the progress bar and leaves the image
                                // unloaded.
                                pb?.visibility = View.GONE

                            }
                        }
                    }

                }
            }

            else -> super.loadImage(holder, item, size)
        }
    }

    override fun getSource(): String {
        return source
    }

    override fun getWidgetSize(): WidgetSize {
        return widgetSize
    }
}
