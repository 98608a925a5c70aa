/*
 * Renders a photo widget card. drawBgView fills the card's text view from the widget info. With no
 * photo frame, it resets the frame view and leaves the background to the base helper. With a
 * frame, it scales the card image, picks the frame image for the widget size, and loads the frame
 * and the photo with Glide on the IO dispatcher. bindViews clears the shared photoCache entries
 * for the widget's photo paths, and prepareViews hides the date and caption views.
 */
package com.valvobex.wallpaper.widget.widgethelper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.Glide
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.PhotoFrame
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoWidgetHelper : BaseWidgetHelper() {

    companion object {
        /**
         * Every instance shares this map, which is created the first time value is read. Being a
         * concurrent map, it lets several threads remove entries at the same time.
         */
        val photoCache: Lazy<ConcurrentHashMap<String, Any>> =
            lazy { ConcurrentHashMap() }
    }

    override fun getLayoutResId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int {
        // Always returns the card layout, whatever the info or size, while createRemoteViews
        // builds from the separate photo widget layout.
        return R.layout.card_layout
    }

    override fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.photo_widget_layout)
    }

    override fun bindViews(context: Context, widgetInfo: WidgetInfo, widgetSize: WidgetSize) {
        // Drops the cached entry keyed by each path in the first part of the widget's photos. If
        // photos or its first part is null, nothing is removed.
        widgetInfo?.photos?.first?.let { photos ->
            photos.forEach { path ->
                photoCache.value.remove(path)
            }
        }
    }

    override fun prepareViews(
        context: Context,
        widgetInfo: WidgetInfo,
        cardView: View?,
        widgetSize: WidgetSize,
        remoteViews: RemoteViews
    ) {
        // When cardView is null these lookups give null and the visibility changes below do
        // nothing; otherwise the date and caption views both end up hidden.
        val dateTextView = cardView?.findViewById<TextView>(R.id.txtDate)
        val tvCaption = cardView?.findViewById<TextView>(R.id.tvCaption)

        if (TextUtils.isEmpty(widgetInfo.text)) {
            dateTextView?.visibility = View.GONE
        } else {
            dateTextView?.visibility = View.GONE
        }
        tvCaption?.visibility = View.GONE
    }

    override suspend fun drawBgView(
        remoteViews: RemoteViews,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize,
        context: Context,
        appWidgetId: Int,
        widgetInfoKey: String,
        cardView: View?,
        appWidgetManager: AppWidgetManager,
        debugTag: String?
    ): Bitmap? {
        val photoFrame = widgetInfo.photoFrame
        // Null or empty text hides the content view; any other text is shown and styled below.
        val isEmpty = TextUtils.isEmpty(widgetInfo.text)

        // 文字显示
        cardView?.findViewById<TextView>(R.id.txtContent)?.apply {
            if (!isEmpty) {
                text = widgetInfo.text
                try {
                    // parseColor throws on a color string it cannot read, and the text then falls
                    // back to white.
                    setTextColor(Color.parseColor(widgetInfo.textColor))
                } catch (e: Exception) {
                    setTextColor(Color.parseColor("#ffffff"))
                }
                gravity = widgetInfo.textGravity
                // WidgetManager derives the number of lines from this text size and widget size.
                val rows = WidgetManager.getCellCount(widgetInfo.textSize, widgetSize)
                setLines(rows)
                val widgetWidth = DeviceUtils.screenWidth
                // Scales the text by screen width against a 360 baseline and sets it in pixels
                // (unit 0). For example, a 1080-pixel-wide screen gives ratio 3, so a text size of
                // 14 becomes 42 px.
                val ratio = widgetWidth / 360f
                setTextSize(0, (widgetInfo.textSize * ratio).toFloat())
                try {
                    // If the font cannot be resolved, the exception is swallowed and the current
                    // typeface stays.
                    setTypeface(WidgetManager.getTypeface(widgetInfo.font), Typeface.NORMAL)
                } catch (e: Exception) {
                }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // With no frame, the frame image is cleared and the card scale goes back to 1, undoing
        // what a framed draw sets. Drawing is then left to the base helper.
        if (photoFrame == null) {
            // 图片背景（无相框）
            val card_layout = cardView?.findViewById<ImageView>(R.id.card_layout)
            val widgetImv = cardView?.findViewById<ImageView>(R.id.widgetImg)
            try {
                widgetImv?.setImageBitmap(null)
            } catch (e: Exception) {
            }
            card_layout?.scaleX = 1.0f
            card_layout?.scaleY = 1.0f
            return super.drawBgView(remoteViews, widgetInfo, widgetSize, context, appWidgetId, widgetInfoKey, cardView, appWidgetManager, debugTag)
        }

        val defaultBitmapSize = WidgetManager.getWidgetDimensions(widgetSize)
        val widgetImv = cardView?.findViewById<ImageView>(R.id.widgetImg)
        val card_layout = cardView?.findViewById<ImageView>(R.id.card_layout)
        // WidgetManager turns the frame's scale and the widget size into separate x and y factors
        // for the card image.
        val scales = WidgetManager.getSizeScales(photoFrame.scale, widgetSize)
        card_layout?.scaleX = scales.first.toFloat()
        card_layout?.scaleY = scales.second.toFloat()

        // Each widget size has its own frame image; a null entry leads to the frame view being
        // cleared.
        val image = when (widgetSize) {
            WidgetSize.SMALL -> photoFrame.imgS
            WidgetSize.MEDIUM -> photoFrame.imgM
            WidgetSize.LARGE -> photoFrame.imgL
        }

        cardView?.findViewById<TextView>(R.id.txtDate)?.visibility = View.GONE
        cardView?.findViewById<TextView>(R.id.tvCaption)?.visibility = View.GONE

        // Glide's get() blocks until the bitmap is ready, so both loads run on the IO dispatcher,
        // and the photo they return is this method's result.
        return withContext(Dispatchers.IO) {
            drawBgViewBlock(context, widgetInfoKey, defaultBitmapSize, image, widgetImv)
        }
    }

    /**
     * Loads the frame image for this size into [frameView] (on the main thread) and returns the
     * photo at [size] (pixels). Blocks; a failed load gives no frame or null.
     */
    private suspend fun drawBgViewBlock(
        context: Context,
        url: String,
        size: Pair<Int, Int>,
        frameImage: String?,
        frameView: ImageView?,
    ): Bitmap? {
        val frame = frameImage?.let {
            try {
                // Requested at the widget dimensions, with first as width and second as height.
                Glide.with(context).asBitmap().load(it).submit(size.first, size.second).get()
            } catch (e: Exception) {
                null
            }
        }
        // ImageView changes must happen on the main thread, and a null frame clears any frame left
        // by an earlier draw.
        withContext(Dispatchers.Main) { frameView?.setImageBitmap(frame) }
        return try {
            // The url is the widget info key passed in by drawBgView. skipMemoryCache keeps this
            // bitmap out of Glide's memory cache in both directions.
            Glide.with(context).asBitmap().load(url).skipMemoryCache(true).submit(size.first, size.second).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Nothing to add; all content is drawn in drawBgView.
     */
    override suspend fun loadWidgetContent(
        context: Context,
        remoteViews: RemoteViews,
        widgetInfo: WidgetInfo,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        widgetInfoKey: View?,
        appWidgetManager: AppWidgetManager
    ): RemoteViews? {
        return remoteViews
    }
}
