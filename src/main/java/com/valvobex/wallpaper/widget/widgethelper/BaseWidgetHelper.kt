package com.valvobex.wallpaper.widget.widgethelper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import app.encoder.HandlerCallback
import com.bumptech.glide.Glide
import com.valvobex.ad.loader.LoaderHelper
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import com.valvobex.wallpaper.widget.utils.RoundedCornerTransform
import core.AppContextHolder
import inflater.ContextInflaterProvider
import inflater.InflateWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

open class BaseWidgetHelper() {

    private class DrawAsyncLayout constructor(
        val widgetHelper: BaseWidgetHelper,
        val context: Context,
        val asyncLayoutId: Int,
        val widgetInfo: WidgetInfo,
        val remoteViews: RemoteViews,
        val widgetSize: WidgetSize,
        val widgetId: Int,
        val appWidgetManager: AppWidgetManager,
        val init: Boolean,
        val action: String,
    ) {

        /**
         * Any exception while setting up or queueing inflation is swallowed, leaving the widget
         * unchanged.
         */
        fun run() {
            try {
                val asyncLayoutInflater =
                    LoaderHelper(5)
                val handlerCallback = HandlerCallback(asyncLayoutInflater, 2)
                asyncLayoutInflater.apply {
                    ref = ContextInflaterProvider(context)
                    helper = Handler(handlerCallback)
                    extra = InflateWorker.instance
                }.enqueueInflate(
                    asyncLayoutId
                ) { view, _, _ ->
                    onLayoutInflated(
                        widgetHelper,
                        widgetInfo,
                        remoteViews,
                        context,
                        widgetSize,
                        widgetId,
                        appWidgetManager,
                        init,
                        action,
                        view
                    )
                }
            } catch (e: Exception) {
                // inflation failures are ignored
            }
        }

        companion object {

            fun onLayoutInflated(
                widgetHelper: BaseWidgetHelper,
                widgetInfo: WidgetInfo,
                remoteViews: RemoteViews,
                context: Context,
                widgetSize: WidgetSize,
                widgetId: Int,
                appWidgetManager: AppWidgetManager,
                init: Boolean,
                action: String,
                view: View
            ) {
                // The inflated view is passed on with action moved to last place to match
                // drawSyncLayout's parameter order.
                widgetHelper.drawSyncLayout(
                    widgetInfo,
                    remoteViews,
                    context,
                    widgetSize,
                    widgetId,
                    appWidgetManager,
                    init,
                    view,
                    action
                )
            }
        }
    }

    private class DrawBgView constructor(
        private val context: Context,
        private val url: String,
        private val pair: Pair<Int, Int>,
    ) {

        /**
         * Returns the Bitmap on success and Unit on any failure, so callers must test with "is
         * Bitmap" rather than for null.
         */
        fun run(): Any {
            return try {
                // submit().get() blocks until Glide finishes, so this must not run on the main
                // thread; skipping the memory cache keeps a fresh copy each time.
                Glide.with(context).asBitmap().load(url).skipMemoryCache(true)
                    .transform(
                        RoundedCornerTransform(DeviceUtils.dpToPxFloat(15))
                    )
                    .submit(pair.first, pair.second).get()
            } catch (e: Exception) {
                Unit
            }
        }
    }

    private inner class DrawSyncLayout constructor(
        private val inMainThread: Boolean,
        private val rootView: View,
        private val remoteViews: RemoteViews,
        private val widgetSize: WidgetSize,
        private val context: Context,
        private val widgetId: Int,
        private val appWidgetManager: AppWidgetManager,
        private val widgetInfo: WidgetInfo,
        private val init: Boolean,
        private val action: String,
    ) {

        /**
         * Both jobs start before either is awaited, so content loading and the refresh run at the
         * same time.
         */
        suspend fun CoroutineScope.run() {
            val deferreds: MutableList<Deferred<Any?>> = ArrayList()
            deferreds.add(async {
                loadWidgetContent(
                    context,
                    remoteViews,
                    widgetInfo,
                    widgetId,
                    widgetSize,
                    rootView,
                    appWidgetManager
                )
            })
            deferreds.add(async {
                refreshWidget(
                    context,
                    remoteViews,
                    widgetInfo,
                    widgetId,
                    widgetSize,
                    rootView,
                    appWidgetManager,
                    init,
                    action
                )
            })
            var bitmap: Bitmap? = null
            // Results are awaited in list order and a later Bitmap overwrites an earlier one, so
            // refreshWidget's bitmap wins when both return one; non-Bitmap results are ignored.
            for (deferred in deferreds) {
                val result = deferred.await()
                if (result is Bitmap)
                    bitmap = result
            }

            // With no usable bitmap nothing is pushed to the widget.
            if (bitmap != null && !bitmap.isRecycled) {
                // On the main thread, the dimension lookup and render move to Dispatchers.IO;
                // otherwise they run in the caller's context.
                if (inMainThread) {
                    withContext(Dispatchers.IO) {
                        val pair = WidgetManager.getWidgetDimensions(widgetSize)
                        updateAppWidget(
                            bitmap,
                            rootView,
                            remoteViews,
                            pair,
                            context,
                            widgetId,
                            widgetSize,
                            appWidgetManager
                        )
                    }
                } else {
                    val pair = WidgetManager.getWidgetDimensions(widgetSize)
                    updateAppWidget(
                        bitmap,
                        rootView,
                        remoteViews,
                        pair,
                        context,
                        widgetId,
                        widgetSize,
                        appWidgetManager
                    )
                }
            }
        }
    }

    private class UpdateAppWidgetBackground(
        private val ivBg: ImageView,
        private val bgBitmap: Bitmap,
        private val remoteViews: RemoteViews,
        private val rootView: View,
        private val pair: Pair<Int, Int>,
    ) {

        fun run() {
            ivBg.setImageBitmap(bgBitmap)
            val width = pair.first
            val height = pair.second
            val bitmapPool = Glide.get(AppContextHolder.appContext()).bitmapPool
            // Below API 26 the render uses 2 bytes per pixel instead of 4, so a 1000x500 widget
            // takes about 1 MB rather than 2 MB.
            val config =
                if (Build.VERSION.SDK_INT < 26) Bitmap.Config.ARGB_4444 else Bitmap.Config.ARGB_8888
            // lay the view out at the exact widget size and render it into a pooled bitmap
            rootView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            // Layout must follow measure and come before draw, or the view tree renders with zero
            // size.
            rootView.layout(0, 0, width, height)
            // The pooled bitmap matches the measured size exactly, so the widget image is never
            // scaled.
            val bitmap = bitmapPool.get(width, height, config)
            rootView.draw(Canvas(bitmap))
            remoteViews.setImageViewBitmap(R.id.iv_widget_bg, bitmap)
        }
    }
}
