package com.valvobex.wallpaper.widget.widgethelper

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.valvobex.wallpaper.widget.model.WidgetInfo
import kotlin.Pair

class ClockHelper {

    private suspend fun drawBgViewBitmap(
        context: Context,
        url: String,
        pair: Pair<Int, Int>
    ): Bitmap? {
        // Failure here yields null rather than Unit, unlike the other loaders; get() blocks, so
        // call this off the main thread.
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
        // Loaded at source size; any load or decode exception becomes Unit.
        return try {
            Glide.with(context)
                .asBitmap()
                .load(widget.bgSec)
                .skipMemoryCache(true)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
        } catch (e: Exception) {
            Unit
        }
    }

}
