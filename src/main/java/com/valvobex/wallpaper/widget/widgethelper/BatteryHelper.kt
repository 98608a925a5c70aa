package com.valvobex.wallpaper.widget.widgethelper

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.valvobex.wallpaper.widget.model.WidgetInfo
import utils.AppContextHolder
import kotlin.Pair

class BatteryHelper {

    // Returns the loaded Bitmap, or Unit when loading fails.
    private suspend fun loadBgBitmap(
        context: Context,
        url: String,
        width: Int,
        height: Int
    ): Any {
        // get() blocks until decoding ends and Glide rejects it on the main thread, so callers
        // must run this off it; skipMemoryCache forces a fresh decode on every call.
        return try {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .submit(width, height)
                .get()
        } catch (e: Exception) {
            Unit
        }
    }

    private suspend fun loadProgressBitmap(
        context: Context,
        img: String,
        width: Float,
        height: Float
    ): Any {
        // Sizes are truncated, not rounded: a width of 120.9f requests 120 px.
        return try {
            Glide.with(context)
                .asBitmap()
                .load(img)
                .skipMemoryCache(true)
                .submit(width.toInt(), height.toInt())
                .get()
        } catch (e: Exception) {
            Unit
        }
    }

    private suspend fun loadProgress4Bitmap(
        context: Context,
        widget: WidgetInfo,
        currentBattery: Int,
        pair: Pair<Int, Int>
    ): Any {
        // The icon depends on both currentBattery and widget.status; pair gives width first, then
        // height.
        return try {
            Glide.with(context)
                .asBitmap()
                .load(AppContextHolder.batteryIcon(currentBattery, widget.status))
                .skipMemoryCache(true)
                .submit(pair.first, pair.second)
                .get()
        } catch (e: Exception) {
            Unit
        }
    }

    private suspend fun setBattery4Bitmap(context: Context, widget: WidgetInfo): Any {
        // SIZE_ORIGINAL keeps the source image's own pixel dimensions.
        return try {
            Glide.with(context)
                .asBitmap()
                .load(widget.icBattery)
                .skipMemoryCache(true)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
        } catch (e: Exception) {
            Unit
        }
    }

}
