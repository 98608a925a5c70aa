/*
 * Binds a photo-frame widget row: after the base provider's binding, it picks the frame image that
 * matches the widget size, scales the background view and then shows or hides the title text.
 * convert handles the frame part and always passes the title to bindText, which applies the item's
 * text, color, line count, size and font. The size and subtitle views end up hidden on every path,
 * though for some sources their text sizes are set first.
 */
package com.valvobex.wallpaper.widget.adapter

import android.content.res.Resources
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils

class PhotoWidgetProvider(
    private val widgetSize: WidgetSize,
    private val source: String,
) : BaseWidgetProvider(widgetSize, source) {

    override fun getWidgetSize(): WidgetSize = widgetSize

    override fun getSource(): String = source

    /**
     * The adapter sends rows here when their getViewType() equals this value, so no other
     * registered provider may use it.
     */
    override val itemViewType: Int = 301

    override val layoutId: Int = R.layout.item_widget_photo

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Rows that are not WidgetInfo are left untouched, including by the base binding.
        if (item !is WidgetInfo) return
        super.convert(helper, item)
        val ivBg = helper.getViewOrNull<ImageView>(R.id.iv_bg)
        val ivPhoto = helper.getViewOrNull<ImageView>(R.id.iv_photo)
        val photoFrame = item.photoFrame
        if (photoFrame != null) {
            if (ivBg != null) {
                // The frame's scale is turned into an (x, y) pair for this widget size: first
                // becomes scaleX and second becomes scaleY.
                val scales = WidgetManager.getSizeScales(photoFrame.scale, widgetSize)
                ivBg.scaleX = scales.first
                ivBg.scaleY = scales.second
                // Each size loads its own frame image, and any other size falls back to the small
                // one.
                val url = when (widgetSize) {
                    WidgetSize.SMALL -> {
                        photoFrame.imgS
                    }

                    WidgetSize.MEDIUM -> {
                        photoFrame.imgM
                    }

                    WidgetSize.LARGE -> {
                        photoFrame.imgL
                    }

                    else -> {
                        photoFrame.imgS
                    }
                }
                Glide.with(ivBg.context).load(url).into(ivBg)
            }
        } else {
            // Without a frame, the photo and the frame image are cleared and the background scale
            // is reset to 1. This stops a recycled holder that last showed a frame from keeping its
            // image or scale.
            ivBg?.let { Glide.with(it).clear(it) }
            try {
                ivPhoto?.setImageBitmap(null)
            } catch (_: Exception) {
            }
            ivBg?.scaleX = 1.0f
            ivBg?.scaleY = 1.0f
        }
        val tvTitle = helper.getViewOrNull<TextView>(R.id.tv_text)
        val tvSize = helper.getViewOrNull<TextView>(R.id.tv_size)
        val tvSub = helper.getViewOrNull<TextView>(R.id.tv_sub)

        // 是否有文字
        val hasText = !TextUtils.isEmpty(item.text)
        // Only frameless items from these three sources get size-specific text sizes, plus the 8dp
        // side padding in edit_widget; every other case just hides tvSize/tvSub and binds the
        // title.
        if (photoFrame == null && (source == "edit_widget" || source == "widget_library" || source == "add_success")) {
            if (source == "edit_widget") {
                helper.getViewOrNull<RelativeLayout>(R.id.rl_content)?.let {
                    val hpad = DeviceUtils.dpToPx(8)
                    //上下设置为0左右留白
                    it.setPadding(hpad, 0, hpad, 0)
                }
            }
            // Prefers photoPreview, then the first element of photos.first, and is null when both
            // are empty.
            val frameName = if (!item.photoPreview.isNullOrEmpty()) {
                item.photoPreview
            } else if (!item.photos?.first.isNullOrEmpty()) {
                item.photos?.first?.get(0)
            } else null
            // The sizes are in sp and grow with the widget: SMALL gets 20/11, MEDIUM 25/14 and
            // LARGE 30/15 for size/sub.
            when (widgetSize) {
                WidgetSize.MEDIUM -> {
                    tvSize?.textSize = 25f
                    tvSub?.textSize = 14f
                }

                WidgetSize.LARGE -> {
                    tvSize?.textSize = 30f
                    tvSub?.textSize = 15f
                }

                WidgetSize.SMALL -> {
                    tvSize?.textSize = 20f
                    tvSub?.textSize = 11f
                }
            }
            if (!hasText) {
            }
            tvSize?.visibility = View.GONE
            tvSub?.visibility = View.GONE
            bindText(tvTitle, hasText, item)
        } else {
            tvSize?.visibility = View.GONE
            tvSub?.visibility = View.GONE
            bindText(tvTitle, hasText, item)
        }
    }

    /**
     * Shows the title only when hasText is true; otherwise it hides it and leaves its old text,
     * color and font in place. A null textView is skipped.
     */
    fun bindText(textView: TextView?, hasText: Boolean, item: WidgetInfo) {
        if (textView != null) {
            val visible = hasText
            if (visible) {
                textView.text = item.text
                try {
                    // A null or unparsable textColor throws here, and the fallback is white.
                    textView.setTextColor(item.textColor!!.toColorInt())
                } catch (_: Exception) {
                    textView.setTextColor("#ffffff".toColorInt())
                }
                textView.gravity = item.textGravity
                // The line count comes from the item's text size together with the widget size.
                textView.setLines(
                    WidgetManager.getCellCount(
                        item.textSize,
                        widgetSize
                    )
                )
                // item.textSize is treated as sp, scaled by the system scaledDensity and set in
                // px, so 12 at scaledDensity 2.0 gives 24px.
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, item.textSize * Resources.getSystem().displayMetrics.scaledDensity
                )

                // If the font lookup fails, the view keeps its current typeface.
                try {
                    textView.setTypeface(WidgetManager.getTypeface(item.font), Typeface.NORMAL)
                } catch (e: Exception) {
                }
            }
            textView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
