/*
 * Builds and fills the RemoteViews for battery widgets, drawing content only for view types 453
 * and 450; any other type gets the 450 layouts and no content. createRemoteViews picks the layout,
 * loadWidgetContent reads the battery level once and fills text, images and nested layouts, and
 * refreshWidget picks the background file before handing off to the base class. Every image goes
 * through a blocking Glide load wrapped in Dispatchers.IO, and a failed load leaves the layout's
 * own image in place. For type 453 at small and large size, each render also schedules a broadcast
 * back to the widget provider ten seconds later, tracked in the alarmIntent field that bindViews
 * cancels.
 */
package com.valvobex.wallpaper.widget.widgethelper

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.valvobex.wallpaper.widget.model.WidgetInfo
import app.AppContextHolder
import kotlin.Pair
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.IdRes
import androidx.core.app.AlarmManagerCompat
import androidx.core.graphics.toColorInt
import com.bumptech.glide.j0
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BatteryHelper : BaseWidgetHelper() {

    // Returns the loaded Bitmap, or null when loading fails.
    private suspend fun loadBgBitmap(
        context: Context,
        url: String,
        width: Int,
        height: Int
    ): Bitmap? {
        // submit(...).get() blocks the calling thread until decoding finishes, so this must not
        // run on the main thread; loadBg calls it inside withContext(Dispatchers.IO).
        // skipMemoryCache(true) keeps these bitmaps out of Glide's memory cache, so each refresh
        // decodes again.
        return try {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .submit(width, height)
                .get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same blocking load as loadBgBitmap, returning null on failure; the float sizes are
     * truncated, so 150.4 by 68.8 is requested as 150 by 68. Used by loadProgress with the file
     * chosen for the current level.
     */
    private suspend fun loadProgressBitmap(
        context: Context,
        img: String,
        width: Float,
        height: Float
    ): Bitmap? {
        return try {
            Glide.with(context)
                .asBitmap()
                .load(img)
                .skipMemoryCache(true)
                .submit(width.toInt(), height.toInt())
                .get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Loads the image returned by AppContextHolder.batteryIcon for this level and the widget's
     * status, sized from the pair (first as width, second as height) truncated to Int, or null on
     * failure. loadProgress4 puts the result into the ring layout.
     */
    private suspend fun loadProgress4Bitmap(
        context: Context,
        widget: WidgetInfo,
        currentBattery: Int,
        pair: Pair<Float, Float>
    ): Bitmap? {
        return try {
            Glide.with(context)
                .asBitmap()
                .load(AppContextHolder.batteryIcon(currentBattery, widget.status))
                .skipMemoryCache(true)
                .submit(pair.first.toInt(), pair.second.toInt())
                .get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Loads widget.icBattery at its own size (Target.SIZE_ORIGINAL on both sides) rather than a
     * widget-derived size; null if the load fails, in which case setBattery4 leaves iv unchanged.
     */
    private suspend fun setBattery4Bitmap(context: Context, widget: WidgetInfo): Bitmap? {
        return try {
            Glide.with(context)
                .asBitmap()
                .load(widget.icBattery)
                .skipMemoryCache(true)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns -1 because this helper builds its views in createRemoteViews instead of from a
     * single layout id.
     */
    override fun getLayoutResId(
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ) = -1

    override fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        val packageName = context.packageName
        // The size when has no else branch yet compiles as an expression, so WidgetSize has
        // exactly SMALL, MEDIUM and LARGE. Type 453 uses the battery_5 layouts; 450 and every
        // other type share the battery_1 layouts.
        val layoutResId = when (widgetInfo.getViewType()) {
            453 -> when (widgetSize) {
                WidgetSize.SMALL -> R.layout.widget_battery_5_s
                WidgetSize.MEDIUM -> R.layout.widget_battery_5_b
                WidgetSize.LARGE -> R.layout.widget_battery_5_l
            }
            450 -> when (widgetSize) {
                WidgetSize.SMALL -> R.layout.widget_battery_1_s
                WidgetSize.MEDIUM -> R.layout.widget_battery_1_b
                WidgetSize.LARGE -> R.layout.widget_battery_1_l
            }
            else -> when (widgetSize) {
                WidgetSize.SMALL -> R.layout.widget_battery_1_s
                WidgetSize.MEDIUM -> R.layout.widget_battery_1_b
                WidgetSize.LARGE -> R.layout.widget_battery_1_l
            }
        }

        return RemoteViews(packageName, layoutResId)
    }

    /**
     * Cancels the alarm scheduled by loadProgress4, if one exists, and clears the field, so the
     * next render of a small or large 453 widget schedules afresh. A cancel failure is swallowed
     * and the field is cleared anyway.
     */
    override fun bindViews(context: Context, info: WidgetInfo, size: WidgetSize) {
        context?.also { c ->
            alarmIntent?.also { intent ->
                try {
                    val alarmManager = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(intent)
                } catch (e: Exception) {
                }
            }
        }
        alarmIntent = null
    }

    @SuppressLint("RemoteViewLayout", "SetTextI18n")
    override suspend fun loadWidgetContent(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        appWidgetId: Int,
        size: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager
    ): RemoteViews? {
        // Read once per call, so the text, the progress image and the ring layouts of one render
        // all use the same level.
        val level = DeviceUtils.getBatteryLevel()
        val type = info.getViewType()

        // Only 453 and 450 fill content; any other type returns views unchanged.
        when (type) {
            453 -> {
                // 4号
                drawBattery4(context, views, info, size, level, appWidgetId)
            }
            450 -> {
                // 1号
                runCatching {
                    val color = info.textColor ?: "#FFFFFF"
                    views.setTextColor(R.id.tv, color.toColorInt())
                }
                // Per-size value passed to j0 for R.id.tv; SMALL gets 8.
                val textSize = when (size) {
                    WidgetSize.MEDIUM -> 50
                    WidgetSize.LARGE -> 18
                    else -> 8
                }
                views.j0(R.id.tv, textSize)
                views.setTextViewText(R.id.tv, "$level%")
                // Runs after the text is set; if no progress file matches the level, R.id.iv keeps
                // its layout image.
                loadProgress(level, context, views, info, size)
            }
            else -> {
            }
        }
        return views
    }

    private suspend fun drawBattery4(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        size: WidgetSize,
        level: Int,
        appWidgetId: Int
    ) {
        // 更新电池视图
        setBattery4(level, context, views, info, size)

        // 中尺寸按小尺寸计算
        val currentSize = if (size == WidgetSize.MEDIUM) WidgetSize.SMALL else size

        // Widget dimensions as Floats; a MEDIUM widget is measured as SMALL, while the ring
        // backgrounds and the ring layout still receive the real size for their own choices.
        val dpPair = WidgetManager.getWidgetDimensions(currentSize).let { it.first.toFloat() to it.second.toFloat() }

        // 更新进度背景
        loadRingBackgrounds(size, dpPair, context, info, views)

        // 更新闪光/动画边框
        loadProgress4(dpPair, views, context, info, size, level, appWidgetId)
    }

    /**
     * Sets id only when url is non-null and the load succeeds; otherwise the ImageView keeps its
     * previous content.
     */
    private suspend fun loadBg(
        context: Context,
        url: String?,
        @IdRes id: Int,
        width: Int,
        height: Int,
        views: RemoteViews
    ) {
        val source = url ?: return
        val bitmap = withContext(Dispatchers.IO) {
            loadBgBitmap(context, source, width, height)
        } ?: return
        views.setImageViewBitmap(id, bitmap)
    }

    private suspend fun loadRingBackgrounds(
        size: WidgetSize,
        dpPair: Pair<Float, Float>,
        context: Context,
        info: WidgetInfo,
        views: RemoteViews
    ) {
        // LARGE scales the first three rings by 0.5 and the fourth by 0.7; other sizes use the
        // full dimensions for all four. Example: dpPair 160 by 160 at LARGE gives 80 by 80 for iv2
        // to iv4 and 112 by 112 for iv5.
        val radio = 1f
        val radio2 = 0.7f
        val factor = if (size == WidgetSize.LARGE) 0.5f else radio
        val factor2 = if (size == WidgetSize.LARGE) radio2 else radio
        val width = (dpPair.first * factor).toInt()
        val height = (dpPair.second * factor).toInt()
        val width2 = (dpPair.first * factor2).toInt()
        val height2 = (dpPair.second * factor2).toInt()
        // A null ring list makes every entry null and loadBg returns early. A list shorter than
        // four throws on get and runCatching stops there, so earlier slots keep their new images
        // and later ones are left as they were.
        runCatching {
            val ring = info.ring
            loadBg(context, ring?.get(0), R.id.iv2, width, height, views)
            loadBg(context, ring?.get(1), R.id.iv3, width, height, views)
            loadBg(context, ring?.get(2), R.id.iv4, width, height, views)
            loadBg(context, ring?.get(3), R.id.iv5, width2, height2, views)
        }
    }

    private suspend fun loadProgress(
        level: Int,
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        size: WidgetSize
    ) {
        // Each size has its own progress list; pickByLevel chooses the entry for the current
        // level, and a null result leaves R.id.iv untouched.
        val s1 = when (size) {
            WidgetSize.MEDIUM -> info.progressM
            WidgetSize.LARGE -> info.progressL
            else -> info.progressS
        }
        val bgFile = AppContextHolder.pickByLevel(level, s1) ?: return

        // 计算进度条尺寸
        val pair = WidgetManager.getWidgetDimensions(size)
        // Bar width is 47% of the widget width at MEDIUM and 64% otherwise; bar height is 43% of
        // the widget height at MEDIUM and 13% otherwise. Example: MEDIUM at 320 by 160 gives 150.4
        // by 68.8, requested as 150 by 68.
        val ratio1 = if (size == WidgetSize.MEDIUM) 0.47f else 0.64f
        val width = pair.first * ratio1
        val height = pair.second
        val ratio2 = if (size == WidgetSize.MEDIUM) 0.43f else 0.13f
        val progressBarHeightDp = (height * ratio2)
        val bitmap = withContext(Dispatchers.IO) {
            loadProgressBitmap(context, bgFile, width, progressBarHeightDp)
        } ?: return
        views.setImageViewBitmap(R.id.iv, bitmap)
    }

    /**
     * Holds the last broadcast PendingIntent scheduled by loadProgress4. It belongs to this helper
     * instance, not to a widget id, so whichever widget rendered last through this instance sets
     * it; bindViews cancels and clears it.
     */
    private var alarmIntent: PendingIntent? = null

    private suspend fun loadProgress4(
        dpPair: Pair<Float, Float>,
        views: RemoteViews,
        context: Context,
        info: WidgetInfo,
        size: WidgetSize,
        level: Int,
        appWidgetId: Int
    ) {
        // 清除之前所有子view
        views.removeAllViews(R.id.fl_battery_ring)

        val packageName = context.packageName
        // With isRotate_2 the flash layout follows the level in steps: above 80 flash_3, above 60
        // flash_4, above 40 flash_5, above 20 flash_6, above 10 flash_7, otherwise flash_8, with
        // the _b variants at MEDIUM. Example: level 75 picks flash_4. Without it, MEDIUM gets the
        // rotate layout and other sizes the heart layout.
        val layoutRes = if (info.isRotate_2()) {
            when (size) {
                WidgetSize.MEDIUM -> {
                    when {
                        level > 80 -> R.layout.widget_battery_5_b_flash_3
                        level > 60 -> R.layout.widget_battery_5_b_flash_4
                        level > 40 -> R.layout.widget_battery_5_b_flash_5
                        level > 20 -> R.layout.widget_battery_5_b_flash_6
                        level > 10 -> R.layout.widget_battery_5_b_flash_7
                        else -> R.layout.widget_battery_5_b_flash_8
                    }
                }
                else -> {
                    when {
                        level > 80 -> R.layout.widget_battery_5_flash_3
                        level > 60 -> R.layout.widget_battery_5_flash_4
                        level > 40 -> R.layout.widget_battery_5_flash_5
                        level > 20 -> R.layout.widget_battery_5_flash_6
                        level > 10 -> R.layout.widget_battery_5_flash_7
                        else -> R.layout.widget_battery_5_flash_8
                    }
                }
            }
        } else {
            if (size == WidgetSize.MEDIUM) R.layout.widget_battery_5_rotate else R.layout.widget_battery_5_heart
        }
        // Built fresh each render and added as the only child of fl_battery_ring, since that
        // container was emptied first; a null icon keeps the layout's own iv_rotate image.
        val rotateView = RemoteViews(packageName, layoutRes)
        val bitmap = withContext(Dispatchers.IO) {
            loadProgress4Bitmap(context, info, level, dpPair)
        }

        if (bitmap != null) {
            rotateView.setImageViewBitmap(R.id.iv_rotate, bitmap)
        }
        views.addView(R.id.fl_battery_ring, rotateView)
        // Only SMALL and LARGE schedule the follow-up broadcast.
        if (size != WidgetSize.MEDIUM) {
            // Records whether an intent from an earlier render exists; cancelAlarm is then called
            // with true before the new intent is built, or with false after it when there was
            // none.
            val isCancelAlarm = alarmIntent != null
            if (isCancelAlarm) {
                cancelAlarm(context, true)
            }
            val providerClass = WidgetManager.getProviderClass(size.ordinal)
            // The alarm delivers this intent to the provider class for this size, carrying the
            // custom update action and the widget id.
            val updateIntent = Intent(context, providerClass).apply {
                action = "android.glitter.widget.action.ACTION_APPWIDGET_UPDATE"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            // Request code appWidgetId with FLAG_UPDATE_CURRENT gives one PendingIntent per widget
            // id, updated in place on each render; apps targeting Android 12 or later must pass
            // FLAG_IMMUTABLE or FLAG_MUTABLE.
            alarmIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId,
                updateIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            if (!isCancelAlarm) {
                cancelAlarm(context, false)
            }
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            val time = if (size == WidgetSize.MEDIUM) {
                when {
                    level > 80 -> 14
                    level > 60 -> 13
                    level > 40 -> 12
                    level > 20 -> 11
                    level > 10 -> 10
                    else -> 9
                }
            } else {
                10
            }
            if (alarmManager != null) {
                // Trigger time is now plus time seconds on the wall clock, matching the RTC alarm
                // type.
                val calendar = Calendar.getInstance().apply {
                    timeInMillis = System.currentTimeMillis()
                    add(Calendar.SECOND, time)
                }

                alarmIntent?.let { intent ->
                    try {
                        // RTC does not wake the device; the broadcast comes at the next wake-up.
                        // Exact alarms can throw SecurityException on Android 12+ without the
                        // exact-alarm permission; an inexact one is scheduled instead.
                        AlarmManagerCompat.setExactAndAllowWhileIdle(
                            alarmManager,
                            AlarmManager.RTC,
                            calendar.timeInMillis,
                            intent
                        )
                    } catch (e: Exception) {
                        AlarmManagerCompat.setAndAllowWhileIdle(
                            alarmManager,
                            AlarmManager.RTC,
                            calendar.timeInMillis,
                            intent
                        )
                    }
                }
            }
        }
    }

    /**
     * Chooses a background file for the two battery types and passes it to the base drawBgView,
     * returning its bitmap; when no file is found, or for other types, the base refreshWidget runs
     * instead.
     */
    override suspend fun refreshWidget(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        appWidgetId: Int,
        size: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager,
        forceRefresh: Boolean,
        categoryName: String?
    ): Bitmap? {
        when {
            // 单独处理 - 只设置背景
            info.getViewType() == 453 -> {
                val bg = info.bg
                // Picks the first bg entry whose name contains the size tag, else the first entry.
                // Example: x_bg_m.png and x_bg_s.png at SMALL give x_bg_s.png; with no match the
                // result is x_bg_m.png; an empty or null list gives null.
                val fileName = bg?.find {
                    val tag = when (size) {
                        WidgetSize.SMALL -> "bg_s"
                        WidgetSize.MEDIUM -> "bg_m"
                        WidgetSize.LARGE -> "bg_l"
                    }
                    it.contains(tag)
                }?.takeIf { it.isNotEmpty() } ?: bg?.firstOrNull()

                if (fileName != null) {

                    return super.drawBgView(views, info, size, context, appWidgetId, fileName, view, appWidgetManager, categoryName)
                }
            }

            info.getViewType() == 450 -> {
                val level = DeviceUtils.getBatteryLevel()

                // 根据尺寸获取对应的背景
                val bg = when (size) {
                    // The background list depends on size and the entry on the current level; a
                    // null pick falls through to the base refresh.
                    WidgetSize.MEDIUM -> AppContextHolder.pickByLevel(level, info.backgroundM)
                    WidgetSize.LARGE -> AppContextHolder.pickByLevel(level, info.backgroundL)
                    else -> AppContextHolder.pickByLevel(level, info.backgroundS)
                }
                if (bg != null) {
                    return super.drawBgView(views, info, size, context, appWidgetId, bg, view, appWidgetManager, categoryName)
                }
            }
        }
        return super.refreshWidget(
            context,
            views,
            info,
            appWidgetId,
            size,
            view,
            appWidgetManager,
            forceRefresh,
            categoryName
        )
    }

    /**
     * Fills the percentage text and the icon. MEDIUM writes straight into the main layout, which
     * holds tv, iv and tv1; SMALL and LARGE fill a separate n1 layout that is appended to
     * ll_battery at the end.
     */
    private suspend fun setBattery4(
        level: Int,
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        size: WidgetSize
    ) {
        // 清除之前所有子view
        views.removeAllViews(R.id.ll_battery)
        val textViews = if (size == WidgetSize.MEDIUM) {
            views
        } else {
            val packageName = context.packageName
            val layoutResId = when (size) {
                WidgetSize.SMALL -> R.layout.widget_battery_5_n1_s
                WidgetSize.MEDIUM -> R.layout.widget_battery_5_n1_s
                else -> R.layout.widget_battery_5_n1_m
            }
            RemoteViews(packageName, layoutResId)
        }

        try {
            // Puts alpha E6 before the colour's hex digits, so textColor #336699 becomes
            // #E6336699. A null textColor yields #E6null, which fails to parse, and any parse
            // failure falls back to white.
            val color1 = "#E6" + info.textColor?.substring(1)
            textViews.setTextColor(R.id.tv, color1.toColorInt())
        } catch (e: Exception) {
            textViews.setTextColor(R.id.tv, "#FFFFFF".toColorInt())
        }

        val textSize = when (size) {
            WidgetSize.MEDIUM -> 34
            WidgetSize.LARGE -> 53
            else -> 25
        }

        textViews.j0(R.id.tv, textSize)
        textViews.setTextViewText(R.id.tv, "$level%")

        val bitmap = withContext(Dispatchers.IO) {
            setBattery4Bitmap(context, info)
        }

        if (bitmap != null) {
            textViews.setImageViewBitmap(R.id.iv, bitmap)
        }

        if (size == WidgetSize.MEDIUM) {
            try {
                // Only MEDIUM sets tv1, in the main layout, to Build.BRAND with alpha CC, so
                // #336699 becomes #CC336699; parse failures again give white.
                val color2 = "#CC" + info.textColor?.substring(1)
                textViews.setTextColor(R.id.tv1, color2.toColorInt())
            } catch (e: Exception) {
                textViews.setTextColor(R.id.tv1, "#FFFFFF".toColorInt())
            }
            runCatching {
                textViews.setTextViewText(R.id.tv1, Build.BRAND)
            }
            textViews.j0(R.id.tv1, 24)
        } else {
            // The child is appended after its text and icon are set; ll_battery was emptied at the
            // start, so repeated renders leave one child.
            views.addView(R.id.ll_battery, textViews)
        }
    }
}
