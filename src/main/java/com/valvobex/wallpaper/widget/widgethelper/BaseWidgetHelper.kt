/*
 * Renders home-screen widgets into RemoteViews and pushes them through AppWidgetManager, while
 * subclasses choose the layout, fill in content and bind views. drawWidget builds the RemoteViews,
 * inflates a full layout when one is given, and hands off to drawSyncLayout. That method binds
 * views on the main thread, then runs loadWidgetContent and refreshWidget side by side. The bitmap
 * that refreshWidget returns reaches updateAppWidget, which paints it (or the whole inflated
 * layout drawn around it) into ivPreview, attaches the click intent and updates the widget. With
 * more than one photo, refreshWidget also schedules an AlarmManager broadcast to come back for the
 * next one, and that rotation state lives on the helper instance.
 */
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
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import com.valvobex.wallpaper.widget.utils.RoundedCornerTransform
import app.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.widget.manager.WidgetUpdateHelper
import androidx.core.app.AlarmManagerCompat
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.utils.ScreenUtils

abstract class BaseWidgetHelper {
    /**
     * Overwritten by every drawWidget call, so it holds the info of the widget drawn most recently
     * through this instance.
     */
    var widgetInfo: WidgetInfo? = null

    /**
     * The broadcast that drives photo rotation. When it is null, refreshWidget treats the next
     * call as a first load: it starts at photo 0 and cancels any alarm already registered under
     * the same request code.
     */
    var alarmPendingIntent: PendingIntent? = null
    /**
     * Index into the photo list of the photo drawn last; refreshWidget advances it or resets it.
     */
    var photoIndex = 0

    //根据widgetInfo布局类型   返回布局ID    返回-1表示使用默认布局  返回值为其它时   通过异步加载该布局视图ID
    abstract fun getLayoutResId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int

    //根据widgetInfo/widgetSize 创建并返回 RemoteViews
    abstract fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews

    //实现对应的view和text的设置
    open fun prepareViews(
        context: Context, widgetInfo: WidgetInfo, view: View?,
        widgetSize: WidgetSize,
        remoteViews: RemoteViews
    ) {
    }

    //绑定视图数据
    abstract fun bindViews(context: Context, widgetInfo: WidgetInfo, widgetSize: WidgetSize)

    //加载背景图片
    open suspend fun drawBgView(
        remoteViews: RemoteViews,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize,
        context: Context,
        appWidgetId: Int,
        url: String,
        view: View?,
        appWidgetManager: AppWidgetManager,
        source: String?
    ): Bitmap? {
        return try {
            // The requested size comes from the widget size, so Glide decodes and scales the image
            // to the widget's pixel dimensions rather than to the source size.
            val (sizeW, sizeH) = WidgetManager.getWidgetDimensions(widgetSize)
            withContext(Dispatchers.IO) {
                try {
                    // submit(...).get() blocks until the image is decoded, which is why it runs on
                    // Dispatchers.IO. skipMemoryCache means each rotation tick decodes again
                    // instead of reusing a cached bitmap.
                    Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .skipMemoryCache(true)
                        .transform(RoundedCornerTransform(ScreenUtils.dpToPx(15)))
                        .submit(sizeW, sizeH)
                        .get()

                } catch (e: Exception) {
                    // A failed load or decode yields null, and DrawSyncLayout then skips pushing
                    // an update.
                    null
                }
            }
        } catch (e: Exception) {
            // Catches failures outside the Glide call, for example while reading the widget
            // dimensions.
            e.printStackTrace()
            null
        }
    }

    //异步加载 widget 布局视图 drawWidget
    fun drawWidget(
        context: Context,
        widgetInfo: WidgetInfo,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        updateOnly: Boolean,
        source: String?
    ) {
        // Set before anything else so subclass methods called during this draw can read the
        // current info.
        this.widgetInfo = widgetInfo
        val layoutResId = getLayoutResId(widgetInfo, widgetSize)
        // One RemoteViews object is built per draw and shared by content loading, background
        // drawing and the final update.
        val remoteViews = createRemoteViews(context, widgetInfo, widgetSize)
        // Any id other than -1 means a full layout is inflated and later drawn into a bitmap,
        // instead of only filling the RemoteViews.
        if (layoutResId != -1) {//使用自定义布局
            AppScopes.appScope.launch {
                // Inflated with no parent; updateAppWidgetLayout gives it explicit measure specs
                // later, so root layout params are not needed.
                val view = LayoutInflater.from(context).inflate(layoutResId, null)
                drawSyncLayout(
                    widgetInfo,
                    remoteViews,
                    context,
                    widgetSize,
                    appWidgetId,
                    appWidgetManager,
                    updateOnly,
                    view,
                    source
                )
            }
        } else {//通用默认布局
            // With no inflated view, the background bitmap is set straight onto ivPreview in
            // updateAppWidget.
            drawSyncLayout(
                widgetInfo,
                remoteViews,
                context,
                widgetSize,
                appWidgetId,
                appWidgetManager,
                updateOnly,
                null,
                source
            )
        }
    }

    //加载动态内容数据
    abstract suspend fun loadWidgetContent(
        context: Context,
        remoteViews: RemoteViews,
        widgetInfo: WidgetInfo,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager
    ): RemoteViews?

    //刷新widget
    open suspend fun refreshWidget(
        context: Context,
        remoteViews: RemoteViews,
        widgetInfo: WidgetInfo,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager,
        updateOnly: Boolean,
        source: String?
    ): Bitmap? {
        var bgPath: String? = null
        // photos is a pair whose first value is the photo list and whose second value is the
        // rotation interval.
        val photos = widgetInfo.photos?.first
        // Picks the size-specific background, e.g. MEDIUM reads bgM.
        var imgByInfo = when (widgetSize) {
            WidgetSize.SMALL -> {
                widgetInfo.bgS
            }

            WidgetSize.MEDIUM -> {
                widgetInfo.bgM
            }

            WidgetSize.LARGE -> {
                widgetInfo.bgL
            }
        }
        // Falls back to widgetInfo.img when the size-specific background is null or empty.
        if (imgByInfo.isNullOrEmpty()) {
            imgByInfo = widgetInfo.img
        }
        if (!photos.isNullOrEmpty()) {
            if (photos.size > 1) {
                // A null pending intent means no rotation alarm is held by this instance, so this
                // call counts as the first load.
                val isFirst = alarmPendingIntent == null
                if (!isFirst) {
                    // Cancels the previous alarm and clears the field before a new one is
                    // scheduled, so only one rotation alarm stays pending.
                    cancelAlarm(context, true)
                }
                // A missing interval defaults to 1 unit of timeUnit.
                val timeInterval = widgetInfo.photos?.second ?: 1
                val timeUnitValue = widgetInfo.photos?.first
                val timeUnit = widgetInfo.timeUnit
                // This reads the photo list again; the alarm is only scheduled when that list is
                // non-empty.
                if (!timeUnitValue.isNullOrEmpty()) {
                    // The broadcast goes to the provider class chosen by the widget size's
                    // ordinal, so that provider receives the custom update action.
                    val receiverClass = WidgetManager.getProviderClass(widgetSize.ordinal)
                    val intent = Intent(context, receiverClass).apply {
                        action = "android.glitter.widget.action.ACTION_APPWIDGET_UPDATE"
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    }

                    // The widget id is used as the request code, so each widget gets its own
                    // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of a matching one
                    // that already exists.
                    alarmPendingIntent = PendingIntent.getBroadcast(
                        context,
                        appWidgetId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    if (isFirst) {
                        // On a first load, cancelling this matching PendingIntent also cancels an
                        // alarm that an earlier instance left for the same widget, since
                        // AlarmManager matches by intent and request code.
                        cancelAlarm(context, false)
                    }
                    val alarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                    alarmManager?.let { am ->
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = System.currentTimeMillis()
                        calendar.add(timeUnit, timeInterval)
                        alarmPendingIntent?.let {
                            try {
                                // If an exact alarm cannot be set, an inexact one is scheduled
                                // for the same time instead.
                                AlarmManagerCompat.setExact(
                                    am,
                                    AlarmManager.RTC,
                                    calendar.timeInMillis,
                                    it
                                )
                            } catch (e: Exception) {
                                // If the exact alarm call throws, an inexact alarm for the same
                                // time is used instead.
                                am.set(AlarmManager.RTC, calendar.timeInMillis, it)
                            }
                        }
                    }
                }
                //首次加载且非随机时从第一张开始  随机时任选一张  否则轮播下一张
                widgetInfo.photos?.first?.let {
                    // Example with 3 photos and no random setting: the first load shows index 0,
                    // then ticks show 1, then 2, and the tick after 2 wraps back to 0. Random mode
                    // picks any index, including the one shown last.
                    photoIndex = if (isFirst && !widgetInfo.photoRandom) {
                        0
                    } else if (widgetInfo.photoRandom) {
                        (it.indices).random()
                    } else if (photoIndex < it.size - 1) {
                        photoIndex + 1
                    } else {
                        0
                    }
                    // Only the chosen photo is drawn; the size-specific background and img are
                    // ignored while rotating.
                    val photoPath = it[photoIndex]
                    prepareViews(context, widgetInfo, view, widgetSize, remoteViews)
                    return drawBgView(
                        remoteViews,
                        widgetInfo,
                        widgetSize,
                        context,
                        appWidgetId,
                        photoPath,
                        view,
                        appWidgetManager,
                        source
                    )
                }
                // Reached only when the second read of the photo list finds it null.
                return null
            } else {
                // A single photo is shown on its own, so no rotation alarm is needed; the alarm is
                // cancelled but the reference is kept.
                photoIndex = 0
                bgPath = photos[0]
                cancelAlarm(context, false)
                prepareViews(context, widgetInfo, view, widgetSize, remoteViews)
            }
        } else {
            //如果没有图片
            prepareViews(context, widgetInfo, view, widgetSize, remoteViews)
            // With no photos, any rotation alarm left over from an earlier draw is cancelled.
            cancelAlarm(context, false)
        }
        // For one photo or none, bgPath ends up as that photo or as the size background/img. For
        // example, if there are no photos, bgM is empty and img is set, a MEDIUM widget draws img.
        if (bgPath == null) {
            bgPath = imgByInfo
        }
        bgPath?.let {
            return drawBgView(
                remoteViews,
                widgetInfo,
                widgetSize,
                context,
                appWidgetId,
                it,
                view,
                appWidgetManager,
                source
            )
        }
        // With nothing to draw, the result is null and no update is pushed.
        return null
    }

    //更新widget到桌面
    open suspend fun updateAppWidget(
        bitmap: Bitmap?,
        view: View?,
        remoteViews: RemoteViews,
        size: Pair<Int, Int>,
        context: Context,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
    ) {
        // When the bitmap is null, no image is set, but the click intent is still bound and the
        // widget is still updated.
        bitmap?.let {
            if (view != null) {
                val imageView = view.findViewById<ImageView>(R.id.ivPreview)
                // View measuring and drawing must run on the main thread. DrawSyncLayout may call
                // this method on Dispatchers.IO.
                withContext(Dispatchers.Main) {
                    //Update WidgetLayout
                    updateAppWidgetLayout(imageView, it, remoteViews, view, size)
                }
            } else {
                // Without an inflated layout, the loaded background goes straight into ivPreview.
                remoteViews.setImageViewBitmap(R.id.ivPreview, it)
            }
        }
        // Bound before updateAppWidget so the pushed RemoteViews already carries the click intent.
        WidgetUpdateHelper.bindClickIntent(
            context,
            appWidgetId,
            widgetSize,
            remoteViews
        )
        try {
            // Errors from the update call are printed and ignored.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts [bitmap] into the inflated layout's preview, lays [view] out at [size] (pixels) and
     * renders it into the widget's preview image, so the home-screen widget shows the whole
     * layout. A size of zero renders nothing.
     */
    private fun updateAppWidgetLayout(
        imageView: ImageView?,
        bitmap: Bitmap,
        remoteViews: RemoteViews,
        view: View,
        size: Pair<Int, Int>,
    ) {
        imageView?.setImageBitmap(bitmap)
        val (width, height) = size
        if (width <= 0 || height <= 0) return
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, width, height)
        // ARGB_8888 uses 4 bytes per pixel, so a 400×200 widget takes 320,000 bytes per render.
        val rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(rendered))
        remoteViews.setImageViewBitmap(R.id.ivPreview, rendered)
    }

    //取消Widget定时
    fun cancelAlarm(context: Context?, clear: Boolean) {
        // Does nothing when no alarm is held or when context is null. Errors from AlarmManager are
        // ignored.
        alarmPendingIntent?.let {
            try {
                context?.let { cnt ->
                    val alarmManager =
                        cnt.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(alarmPendingIntent!!)
                }
            } catch (e: Exception) {
            }
        }
        if (clear) {
            // Clearing makes the next refreshWidget call treat itself as a first load: photo index
            // 0, unless random.
            alarmPendingIntent = null
        }
    }

    //加载内容并刷新widget  非主线程调用时切换到IO调度器
    fun drawSyncLayout(
        widgetInfo: WidgetInfo,
        remoteViews: RemoteViews,
        context: Context,
        widgetSize: WidgetSize,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        updateOnly: Boolean,
        view: View?,
        source: String?
    ) {
        // The calling thread decides the dispatcher. A main-thread caller keeps appScope's own
        // context, and any other caller moves to Dispatchers.IO. Either way, uncaught errors are
        // printed rather than crashing.
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        val launchContext: CoroutineContext = if (isMainThread) {
            CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
        } else {
            CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() } + Dispatchers.IO
        }
        AppScopes.appScope.launch(launchContext) {
            if (isMainThread) {
                // bindViews always runs on the main thread, and always before content and
                // background loading start.
                bindViews(context, widgetInfo, widgetSize)
            } else {
                withContext(Dispatchers.Main) {
                    bindViews(context, widgetInfo, widgetSize)
                }
            }
            // Content and background load together; the widget is pushed once a bitmap is ready.
            with(DrawSyncLayout(isMainThread, view, remoteViews, widgetSize, context, appWidgetId, appWidgetManager, widgetInfo, updateOnly, source)) { run() }
        }
    }

    /**
     * Inflates asyncLayoutId on the main looper and then draws it through drawSyncLayout. init and
     * action are passed on as updateOnly and source.
     */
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

        fun run() {
            try {
                // The layout is inflated on the main thread, then drawn like a synchronous one.
                Handler(Looper.getMainLooper()).post {
                    // An inflation failure drops this draw silently.
                    val view = try {
                        LayoutInflater.from(context).inflate(asyncLayoutId, null)
                    } catch (e: Exception) {
                        return@post
                    }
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

            /**
             * Runs on the main thread, so drawSyncLayout takes its main-thread branch here.
             */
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

    /**
     * Loads url at the size given in pair with 15dp rounded corners. It returns the Bitmap, or
     * Unit on any failure, so callers must check the result type.
     */
    private class DrawBgView constructor(
        private val context: Context,
        private val url: String,
        private val pair: Pair<Int, Int>,
    ) {

        fun run(): Any {
            return try {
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

    /**
     * Carries the arguments of one drawSyncLayout call and runs the concurrent content and
     * background work. It is an inner class so it can call the helper's overridable methods.
     */
    private inner class DrawSyncLayout constructor(
        private val inMainThread: Boolean,
        private val rootView: View?,
        private val remoteViews: RemoteViews,
        private val widgetSize: WidgetSize,
        private val context: Context,
        private val widgetId: Int,
        private val appWidgetManager: AppWidgetManager,
        private val widgetInfo: WidgetInfo,
        private val init: Boolean,
        private val action: String?,
    ) {

        /**
         * As an extension on CoroutineScope, the async blocks become children of the launching
         * coroutine, so a failure in either one cancels the whole draw.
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
            // Results are awaited in order, and only Bitmap results count. refreshWidget is added
            // last, so its bitmap wins if both return one.
            for (deferred in deferreds) {
                val result = deferred.await()
                if (result is Bitmap)
                    bitmap = result
            }

            // A recycled bitmap cannot be drawn, so it is skipped like a missing one.
            if (bitmap != null && !bitmap.isRecycled) {
                if (inMainThread) {
                    // A draw started on the main thread moves the update off it. updateAppWidget
                    // switches back to Main only for the view rendering.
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

    /**
     * Shows bgBitmap in ivBg, lays rootView out at the size in pair, and draws it into a pooled
     * bitmap set on iv_widget_bg.
     */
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
            // Below API 26 the pooled bitmap uses ARGB_4444, which is 2 bytes per pixel. A 400×200
            // render then takes 160,000 bytes instead of 320,000.
            val config =
                if (Build.VERSION.SDK_INT < 26) Bitmap.Config.ARGB_4444 else Bitmap.Config.ARGB_8888
            // lay the view out at the exact widget size and render it into a pooled bitmap
            rootView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            rootView.layout(0, 0, width, height)
            // The bitmap comes from Glide's pool instead of a fresh allocation. Its size must
            // match the size used for layout so the whole view fits.
            val bitmap = bitmapPool.get(width, height, config)
            rootView.draw(Canvas(bitmap))
            remoteViews.setImageViewBitmap(R.id.iv_widget_bg, bitmap)
        }
    }
}
