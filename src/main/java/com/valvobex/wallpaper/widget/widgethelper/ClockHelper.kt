/*
 * Builds clock widgets: createRemoteViews picks a layout from the view type, with per-size layouts
 * only for type 7. loadWidgetContent acts only when widgetLayout is 7 and bgSec is set; it styles
 * the medium-size text, appends a date layout chosen by layoutSec to R.id.container and sets bgSec
 * as the R.id.bg image. drawBgView takes over for view type 7 with bgSec, loading the given
 * background at the widget's dimensions and returning that bitmap, and leaves other cases to the
 * base class. The Glide loads block, so both run inside Dispatchers.IO.
 */
package com.valvobex.wallpaper.widget.widgethelper

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.valvobex.wallpaper.widget.model.WidgetInfo
import kotlin.Pair
import android.appwidget.AppWidgetManager
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.j0
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clock widget helper
 * Handles the various clock widget types
 */
class ClockHelper : BaseWidgetHelper() {

    /**
     * Blocking Glide load at the given width and height, run by drawBgView inside Dispatchers.IO;
     * failures give null, and skipMemoryCache(true) keeps the result out of Glide's memory cache.
     */
    private suspend fun drawBgViewBitmap(
        context: Context,
        url: String,
        pair: Pair<Int, Int>
    ): Bitmap? {
        return try {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .submit(pair.first, pair.second)
                .get()
        } catch (e: Exception) {
            null
        }
    }

    // Returns the loaded Bitmap, or Unit when loading fails.
    private suspend fun onDrawBitmap(context: Context, widget: WidgetInfo): Any {
        // Loaded scaled to fit the screen; any load or decode exception becomes Unit.
        return try {
            // The screen size is the requested bound; fitCenter scales bgSec to fit inside it
            // while keeping its aspect ratio. get() blocks, so the caller runs this on
            // Dispatchers.IO.
            Glide.with(context)
                .asBitmap()
                .load(widget.bgSec)
                .skipMemoryCache(true)
                .fitCenter()
                .submit(
                    context.resources.displayMetrics.widthPixels,
                    context.resources.displayMetrics.heightPixels
                )
                .get()
        } catch (e: Exception) {
            Unit
        }
    }
    
    override fun getLayoutResId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int {
        // Use dynamic layout creation
        return -1
    }
    
    override fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        // Types 1 to 6 use one layout for every size, type 7 picks by size, and any other value
        // falls back to layout_1.
        val layoutResId = when (widgetInfo.getViewType()) {
            0x01 -> R.layout.layout_1
            0x02 -> R.layout.layout_2
            0x03 -> R.layout.layout_3
            0x04 -> R.layout.layout_4
            0x05 -> R.layout.layout_5
            0x06 -> R.layout.layout_6
            0x07 -> when (widgetSize) {
                WidgetSize.LARGE -> R.layout.widget_layout_clock_large
                WidgetSize.MEDIUM -> R.layout.widget_layout_clock_medium
                WidgetSize.SMALL -> R.layout.widget_layout_clock_small
            }
            else -> R.layout.layout_1
        }
        return RemoteViews(context.packageName, layoutResId)
    }
    
    override fun bindViews(context: Context, info: WidgetInfo, size: WidgetSize) {
        // Clock widget doesn't need special view binding
    }
    
    override suspend fun loadWidgetContent(
        context: Context,
        views: RemoteViews,
        widgetInfo: WidgetInfo,
        widgetId: Int,
        widgetSize: WidgetSize,
        sourceView: View?,
        appWidgetManager: AppWidgetManager
    ): RemoteViews? {
        // Only draw for the clock layout
        if (0x07 != widgetInfo.widgetLayout) return views
        
        // Nothing to draw without a secondary background
        val bgSec = widgetInfo.bgSec
        // Returning here also skips the text styling and the date layout.
        if (bgSec == null || bgSec.isEmpty()) {
            return views
        }
        
        // Setup clock views for M size
        if (WidgetSize.MEDIUM == widgetSize) {
            // Only MEDIUM gets these j0 values and the text colour; other sizes keep the colours
            // their layouts define.
            views.j0(R.id.hour, 32)
            views.j0(R.id.day, 15)
            views.j0(R.id.week, 15)
            
            try {
                // A textColor that parseColor rejects makes all three views fall back to white
                // together.
                val color = Color.parseColor(widgetInfo.textColor)
                views.setTextColor(R.id.hour, color)
                views.setTextColor(R.id.day, color)
                views.setTextColor(R.id.week, color)
            } catch (e: Exception) {
                val defaultColor = Color.parseColor("#ffffff")
                views.setTextColor(R.id.hour, defaultColor)
                views.setTextColor(R.id.day, defaultColor)
                views.setTextColor(R.id.week, defaultColor)
            }
        }
        
        // Get date layout
        val dateLayoutResId = when (widgetInfo.layoutSec) {
            0x01 -> R.layout.layout_date1
            0x02 -> R.layout.layout_date2
            0x03 -> R.layout.layout_date3
            0x04 -> R.layout.layout_date4
            0x05 -> R.layout.layout_date5
            0x06 -> R.layout.layout_date6
            else -> R.layout.layout_date1
        }
        val dateLayout = RemoteViews(context.packageName, dateLayoutResId)
        
        // The date layout becomes a child of R.id.container in the main layout.
        views.addView(R.id.container, dateLayout)
        
        // Draw background
        val bitmap = withContext(Dispatchers.IO) {
            onDrawBitmap(context, widgetInfo)
        }
        // onDrawBitmap returns Unit on failure, so this type check is what skips setting bg.
        if (bitmap is Bitmap) {
            views.setImageViewBitmap(R.id.bg, bitmap)
        }
        return views
    }
    
    override suspend fun drawBgView(
        views: RemoteViews,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize,
        context: Context,
        widgetId: Int,
        widgetBackground: String,
        sourceView: View?,
        appWidgetManager: AppWidgetManager,
        clockStyle: String?
    ): Bitmap? {
        val bgSec = widgetInfo.bgSec
        // Non-clock view types, and clock widgets without a secondary background, use the plain
        // background loader. This checks getViewType(), while loadWidgetContent checks widgetLayout.
        if (7 != widgetInfo.getViewType() || bgSec == null || bgSec.isEmpty()) {
            return super.drawBgView(views, widgetInfo, widgetSize, context, widgetId, widgetBackground, sourceView, appWidgetManager, clockStyle)
        }
        try {
            // Loads widgetBackground at the widget's dimensions for this size and returns it
            // without changing views; an exception here is printed and gives null.
            val size = WidgetManager.getWidgetDimensions(widgetSize)
            return withContext(Dispatchers.IO) {
                drawBgViewBitmap(context, widgetBackground, size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
