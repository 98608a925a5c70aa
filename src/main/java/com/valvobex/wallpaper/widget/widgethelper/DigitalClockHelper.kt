/*
 * Styles a digital-clock widget and keeps a shared per-minute tick alarm scheduled. The view type
 * from WidgetInfo.getViewType() picks both the content layout in getLayoutResId and the styling
 * branch in loadWidgetContent. That branch sets text sizes, padding, typefaces, colour and a
 * snapshot of the current time on the TextClock views of an already inflated contentView.
 * loadWidgetContent then schedules an exact RTC alarm for the next minute boundary if none is
 * pending. It also adds this helper once to the shared counter in DigitalClockAlarmUtils, which
 * bindViews decrements, cancelling the alarm when the count reaches zero.
 */
package com.valvobex.wallpaper.widget.widgethelper

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextClock
import androidx.core.app.AlarmManagerCompat
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.receiver.WidgetReceiver
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import com.valvobex.wallpaper.widget.utils.DigitalClockAlarmUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clock helper built on BaseWidgetHelper; view type 56 overrides the base background loader, and
 * every view type joins the shared tick-alarm bookkeeping.
 */
class DigitalClockHelper : BaseWidgetHelper() {
    /**
     * Per-instance flag that stops one helper object from incrementing the shared request counter
     * more than once, however often loadWidgetContent runs; nothing in this class sets it back to
     * false.
     */
    private val receiverRegistered = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * View types 51 to 55 each map to their own layout, and 56 has a separate medium variant. Any
     * other value, including 50, falls to the 50 layout, so for example type 56 with LARGE size
     * gives view_digitalclock_56_content.
     */
    override fun getLayoutResId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int {
        return when (widgetInfo.getViewType()) {
            51 -> {
                com.valvobex.wallpaper.widget.R.layout.view_digitalclock_51_content
            }

            52 -> {
                com.valvobex.wallpaper.widget.R.layout.view_digitalclock_52_content
            }

            53 -> {
                com.valvobex.wallpaper.widget.R.layout.view_digitalclock_53_content
            }

            54 -> {
                com.valvobex.wallpaper.widget.R.layout.view_digitalclock_54_content
            }

            55 -> {
                com.valvobex.wallpaper.widget.R.layout.view_digitalclock_55_content
            }

            56 -> {
                // Only MEDIUM gets the dedicated 56 layout; SMALL and LARGE share
                // view_digitalclock_56_content.
                if (widgetSize == WidgetSize.MEDIUM) {
                    com.valvobex.wallpaper.widget.R.layout.view_digitalclock_56_medium_content
                } else {
                    com.valvobex.wallpaper.widget.R.layout.view_digitalclock_56_content
                }
            }

            else -> {
                com.valvobex.wallpaper.widget.R.layout.view_digitalclock_50_content
            }
        }
    }

    /**
     * Returns the same outer layout_widget for every view type and size; widgetInfo and widgetSize
     * are not consulted here.
     */
    override fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        return RemoteViews(context.packageName, com.valvobex.wallpaper.widget.R.layout.layout_widget)
    }

    override suspend fun drawBgView(
        remoteViews: RemoteViews,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize,
        context: Context,
        widgetId: Int,
        identifier: String,
        contentView: View?,
        appWidgetManager: AppWidgetManager,
        cacheDir: String?
    ): Bitmap? {
        // Only view type 56 loads its background bitmap, on the IO dispatcher. Every other type
        // uses the base loader (rounded corners).
        if (56 != widgetInfo.getViewType()) {
            return super.drawBgView(remoteViews, widgetInfo, widgetSize, context, widgetId, identifier, contentView, appWidgetManager, cacheDir)
        }
        return try {
            // The size comes from the widget size class, not the widget's real bounds; if this
            // lookup or the load throws, the catch returns null and the update goes on without a
            // background.
            val bounds = WidgetManager.getWidgetDimensions(widgetSize)
            // loadBackgroundBitmap blocks on a Glide future, so it is moved onto the IO dispatcher
            // and the calling coroutine only suspends.
            withContext(Dispatchers.IO) {
                loadBackgroundBitmap(context, identifier, bounds)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Works on the plain contentView and returns remoteViews as it was passed in; every visible
     * change here lands on contentView's TextClocks, never on the RemoteViews object.
     */
    override suspend fun loadWidgetContent(
        context: Context,
        remoteViews: RemoteViews,
        widgetInfo: WidgetInfo,
        widgetId: Int,
        widgetSize: WidgetSize,
        contentView: View?,
        appWidgetManager: AppWidgetManager
    ): RemoteViews? {
        // This early return also skips the alarm scheduling and the counter increment at the
        // bottom of the method.
        if (contentView == null) return remoteViews
        // Types 50 and any unknown value share applyDefaultTextStyle; types 51 to 56 repeat the
        // same size, typeface, colour and text steps with their own numbers and fonts.
        when (widgetInfo.getViewType()) {
            50 -> {
                applyDefaultTextStyle(contentView, widgetSize, widgetInfo)
            }

            51 -> {
                // The layout chosen for this type must contain tv_minute, tv_date and tv_week,
                // because the results are used without a null check.
                val tvMinute =
                    contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_minute)
                val tvDate = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_date)
                val tvWeek = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_week)
                // TextView.textSize is set in sp, so these values scale with the user's font
                // setting; for type 51 the time grows from 30 to 40 to 70 across the three sizes.
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        tvMinute.textSize = 30f
                        tvWeek.textSize = 16f
                        tvDate.textSize = 10f
                    }
                    WidgetSize.MEDIUM -> {
                        tvMinute.textSize = 40f
                        tvWeek.textSize = 22f
                        tvDate.textSize = 12f
                    }
                    WidgetSize.LARGE -> {
                        tvMinute.textSize = 70f
                        tvWeek.textSize = 36f
                        tvDate.textSize = 20f
                    }
                }
                // The week and date use the fixed "quicksand" face and the time uses the font
                // chosen in widgetInfo, in bold. Any failure is swallowed, leaving whatever
                // typeface the layout declared.
                try {
                    tvWeek.setTypeface(
                        WidgetManager.getTypeface("quicksand"),
                        Typeface.NORMAL
                    )
                    tvDate.setTypeface(
                        WidgetManager.getTypeface("quicksand"),
                        Typeface.NORMAL
                    )
                    tvMinute.setTypeface(
                        WidgetManager.getTypeface(widgetInfo.font),
                        Typeface.BOLD
                    )
                } catch (e: Exception) {
                }
                // A valid string such as "#FF5722" colours all three views. A malformed one such
                // as "#12" makes parseColor throw, and all three fall back to white.
                try {
                    val textColor = Color.parseColor(widgetInfo.textColor)
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                } catch (e: Exception) {
                    val textColor = Color.parseColor("#ffffff")
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                }
                // Writes the current time once. The pattern follows the system 12/24-hour setting,
                // so 14:05 shows as "14:05" or "02:05", and "MMMM d" and "EEEE" give the month-day
                // and weekday in the default locale. Each field calls Date() separately.
                try {
                    tvMinute.text = SimpleDateFormat(
                        if (DateFormat.is24HourFormat(tvMinute.context)) "HH:mm" else "hh:mm",
                    ).format(
                        Date()
                    )
                    tvDate.text = SimpleDateFormat("MMMM d").format(Date())
                    tvWeek.text = SimpleDateFormat("EEEE").format(Date())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            52 -> {
                val tvMinute =
                    contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_minute)
                val tvDate = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_date)
                val tvWeek = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_week)
                // Type 52 also shifts its content block with right padding: 14dp for SMALL and
                // LARGE, 30dp for MEDIUM.
                val ll_content = contentView.findViewById<LinearLayout>(com.valvobex.wallpaper.widget.R.id.ll_content)
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        ll_content.setPadding(
                            0,
                            0,
                            DeviceUtils.dpToPxRounded(14),
                            0
                        )
                        tvMinute.textSize = 30f
                        tvWeek.textSize = 16f
                        tvDate.textSize = 12f
                    }
                    WidgetSize.MEDIUM -> {
                        ll_content.setPadding(
                            0,
                            0,
                            DeviceUtils.dpToPxRounded(30),
                            0
                        )
                        tvMinute.textSize = 40f
                        tvWeek.textSize = 18f
                        tvDate.textSize = 14f
                    }
                    WidgetSize.LARGE -> {
                        ll_content.setPadding(
                            0,
                            0,
                            DeviceUtils.dpToPxRounded(14),
                            0
                        )
                        tvMinute.textSize = 70f
                        tvWeek.textSize = 36f
                        tvDate.textSize = 24f
                    }
                }
                // Type 52 uses the fixed "bebas" face for the week and date.
                try {
                    tvWeek.setTypeface(
                        WidgetManager.getTypeface("bebas"),
                        Typeface.NORMAL
                    )
                    tvDate.setTypeface(
                        WidgetManager.getTypeface("bebas"),
                        Typeface.NORMAL
                    )
                    tvMinute.setTypeface(
                        WidgetManager.getTypeface(widgetInfo.font),
                        Typeface.BOLD
                    )
                } catch (e: Exception) {
                }
                try {
                    val textColor = Color.parseColor(widgetInfo.textColor)
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                } catch (e: Exception) {
                    val textColor = Color.parseColor("#ffffff")
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                }
                try {
                    tvMinute.text = SimpleDateFormat(
                        if (DateFormat.is24HourFormat(tvMinute.context)) "HH:mm" else "hh:mm"
                    ).format(
                        Date()
                    )
                    tvDate.text = SimpleDateFormat("MMMM d").format(Date())
                    tvWeek.text = SimpleDateFormat("EEEE").format(Date())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            53 -> {
                val tvMinute =
                    contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_minute)
                val tvDate = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_date)
                val tvWeek = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_week)
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        tvWeek.textSize = 22f
                        tvDate.textSize = 12f
                        tvMinute.textSize = 28f
                        // Type 53 pushes the time down with top padding of 54, 44 or 100 dp
                        // depending on size, so MEDIUM gets less offset than SMALL.
                        tvMinute.setPadding(
                            0,
                            DeviceUtils.dpToPxRounded(54),
                            0,
                            0
                        )
                    }
                    WidgetSize.MEDIUM -> {
                        tvWeek.textSize = 30f
                        tvDate.textSize = 16f
                        tvMinute.textSize = 50f
                        tvMinute.setPadding(
                            0,
                            DeviceUtils.dpToPxRounded(44),
                            0,
                            0
                        )
                    }
                    WidgetSize.LARGE -> {
                        tvWeek.textSize = 50f
                        tvDate.textSize = 24f
                        tvMinute.textSize = 70f
                        tvMinute.setPadding(
                            0,
                            DeviceUtils.dpToPxRounded(100),
                            0,
                            0
                        )
                    }
                }
                // Only the week label gets the fixed "damion" face here; tv_date keeps the
                // layout's typeface.
                try {
                    tvWeek.setTypeface(
                        WidgetManager.getTypeface("damion"),
                        Typeface.NORMAL
                    )
                    tvMinute.setTypeface(
                        WidgetManager.getTypeface(widgetInfo.font),
                        Typeface.BOLD
                    )
                } catch (e: Exception) {
                }
                try {
                    val textColor = Color.parseColor(widgetInfo.textColor)
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                } catch (e: Exception) {
                    val textColor = Color.parseColor("#ffffff")
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                }
                try {
                    tvMinute.text = SimpleDateFormat(
                        if (DateFormat.is24HourFormat(tvMinute.context)) "HH:mm" else "hh:mm"
                    ).format(
                        Date()
                    )
                    tvDate.text = SimpleDateFormat("MMMM d").format(Date())
                    tvWeek.text = SimpleDateFormat("EEEE").format(Date())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            54 -> {
                val tvMinute =
                    contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_minute)
                val tvDate = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_date)
                val tvWeek = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_week)
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        tvWeek.textSize = 16f
                        tvDate.textSize = 12f
                        tvMinute.textSize = 24f
                    }
                    WidgetSize.MEDIUM -> {
                        tvWeek.textSize = 24f
                        tvDate.textSize = 16f
                        tvMinute.textSize = 30f
                    }
                    WidgetSize.LARGE -> {
                        tvWeek.textSize = 36f
                        tvDate.textSize = 28f
                        tvMinute.textSize = 50f
                    }
                }
                // Type 54 uses the fixed "comfortaa" face for the week and date.
                try {
                    tvWeek.setTypeface(
                        WidgetManager.getTypeface("comfortaa"),
                        Typeface.NORMAL
                    )
                    tvDate.setTypeface(
                        WidgetManager.getTypeface("comfortaa"),
                        Typeface.NORMAL
                    )
                    tvMinute.setTypeface(
                        WidgetManager.getTypeface(widgetInfo.font),
                        Typeface.BOLD
                    )
                } catch (e: Exception) {
                }
                try {
                    val textColor = Color.parseColor(widgetInfo.textColor)
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                } catch (e: Exception) {
                    val textColor = Color.parseColor("#ffffff")
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                }
                try {
                    tvMinute.text = SimpleDateFormat(
                        if (DateFormat.is24HourFormat(tvMinute.context)) "HH:mm" else "hh:mm"
                    ).format(
                        Date()
                    )
                    tvDate.text = SimpleDateFormat("MMMM d").format(Date())
                    tvWeek.text = SimpleDateFormat("EEEE").format(Date())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            55 -> {
                val tvMinute =
                    contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_minute)
                val tvDate = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_date)
                val tvWeek = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_week)
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        tvWeek.textSize = 14f
                        tvDate.textSize = 12f
                        tvMinute.textSize = 24f
                        // Type 55 applies the same right padding to all three views: 10dp for
                        // SMALL and LARGE, 15dp for MEDIUM.
                        tvWeek.setPadding(0, 0, DeviceUtils.dpToPxRounded(10), 0)
                        tvDate.setPadding(0, 0, DeviceUtils.dpToPxRounded(10), 0)
                        tvMinute.setPadding(0, 0, DeviceUtils.dpToPxRounded(10), 0)
                    }
                    WidgetSize.MEDIUM -> {
                        tvWeek.textSize = 24f
                        tvDate.textSize = 12f
                        tvMinute.textSize = 30f
                        tvWeek.setPadding(0, 0, DeviceUtils.dpToPxRounded(15), 0)
                        tvDate.setPadding(0, 0, DeviceUtils.dpToPxRounded(15), 0)
                        tvMinute.setPadding(0, 0, DeviceUtils.dpToPxRounded(15), 0)
                    }
                    WidgetSize.LARGE -> {
                        tvWeek.textSize = 28f
                        tvDate.textSize = 20f
                        tvMinute.textSize = 48f
                        tvWeek.setPadding(0, 0, DeviceUtils.dpToPxRounded(10), 0)
                        tvDate.setPadding(0, 0, DeviceUtils.dpToPxRounded(10), 0)
                        tvMinute.setPadding(0, 0, DeviceUtils.dpToPxRounded(10), 0)
                    }
                }
                // Type 55 uses the fixed "notable" face for the week and date.
                try {
                    tvWeek.setTypeface(
                        WidgetManager.getTypeface("notable"),
                        Typeface.NORMAL
                    )
                    tvDate.setTypeface(
                        WidgetManager.getTypeface("notable"),
                        Typeface.NORMAL
                    )
                    tvMinute.setTypeface(
                        WidgetManager.getTypeface(widgetInfo.font),
                        Typeface.BOLD
                    )
                } catch (e: Exception) {
                }
                try {
                    val textColor = Color.parseColor(widgetInfo.textColor)
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                } catch (e: Exception) {
                    val textColor = Color.parseColor("#ffffff")
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                }
                try {
                    tvMinute.text = SimpleDateFormat(
                        if (DateFormat.is24HourFormat(tvMinute.context)) "HH:mm" else "hh:mm"
                    ).format(
                        Date()
                    )
                    tvDate.text = SimpleDateFormat("MMMM d").format(Date())
                    tvWeek.text = SimpleDateFormat("EEEE").format(Date())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            56 -> {
                val tvMinute =
                    contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_minute)
                val tvDate = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_date)
                val tvWeek = contentView.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_week)
                // Type 56 sets sizes in raw pixels from DeviceUtils.scaleForWidth rather than in
                // sp, and this branch makes no typeface changes.
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        tvWeek.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DeviceUtils.scaleForWidth(16).toFloat()
                        )
                        tvDate.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DeviceUtils.scaleForWidth(16).toFloat()
                        )
                        tvMinute.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DeviceUtils.scaleForWidth(40).toFloat()
                        )
                    }
                    WidgetSize.MEDIUM -> {
                        tvWeek.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DeviceUtils.scaleForWidth(20).toFloat()
                        )
                        tvDate.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DeviceUtils.scaleForWidth(20).toFloat()
                        )
                        tvMinute.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DeviceUtils.scaleForWidth(50).toFloat()
                        )
                    }
                    WidgetSize.LARGE -> {
                        tvWeek.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DeviceUtils.scaleForWidth(36).toFloat()
                        )
                        tvDate.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DeviceUtils.scaleForWidth(36).toFloat()
                        )
                        tvMinute.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            DeviceUtils.scaleForWidth(82).toFloat()
                        )
                    }
                }
                try {
                    val textColor = Color.parseColor(widgetInfo.textColor)
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                } catch (e: Exception) {
                    val textColor = Color.parseColor("#ffffff")
                    tvMinute.setTextColor(textColor)
                    tvWeek.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                }
                try {
                    tvMinute.text = SimpleDateFormat(
                        if (DateFormat.is24HourFormat(tvMinute.context)) "HH:mm" else "hh:mm"
                    ).format(
                        Date()
                    )
                    // Type 56 shows a numeric date, so 7 March becomes "03-07" instead of "March
                    // 7".
                    tvDate.text = SimpleDateFormat("MM-dd").format(Date())
                    tvWeek.text = SimpleDateFormat("EEEE").format(Date())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                applyDefaultTextStyle(contentView, widgetSize, widgetInfo)
            }
        }

        // Scheduling runs only when no helper is counted yet (zero or below) or no tick intent is
        // stored. A later call, made while the counter is positive and the intent exists, relies
        // on the alarm already pending.
        val value = DigitalClockAlarmUtils.digitalClockRequestCounter.get()
        if (value <= 0 || DigitalClockAlarmUtils.digitalClockAlarmIntent == null) {
            // Explicit intent aimed at WidgetReceiver; its action is the only data the tick
            // broadcast carries.
            val intent = Intent(context, WidgetReceiver::class.java)
            intent.setAction("android.glitter.widget.action.ACTION_TIME_TICK")
            // Stored in DigitalClockAlarmUtils, so later calls see it as non-null and skip
            // rescheduling. FLAG_UPDATE_CURRENT reuses a matching PendingIntent with this request
            // code and replaces its extras.
            DigitalClockAlarmUtils.digitalClockAlarmIntent = PendingIntent.getBroadcast(
                context,
                10011,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or 67108864
            )
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.let { manager ->
                // Next tick fires at the start of the coming minute
                val calendar = Calendar.getInstance().apply {
                    // Starts from now and adds the seconds left in the minute, keeping the
                    // milliseconds. For example, 10:15:42.300 reads second 42, adds 18 and targets
                    // 10:16:00.300.
                    val currentTimeMillis = System.currentTimeMillis()
                    timeInMillis = currentTimeMillis
                    try {
                        // At second 0 this adds a full 60, so the alarm targets the next minute,
                        // not the current instant. If formatting or parsing fails, the catch also
                        // adds 60.
                        val second = SimpleDateFormat("ss").format(Date(currentTimeMillis)).toInt()
                        add(Calendar.SECOND, 60 - second)
                    } catch (e: Exception) {
                        add(Calendar.SECOND, 60)
                    }
                }
                val pi = DigitalClockAlarmUtils.digitalClockAlarmIntent
                if (pi != null) {
                    // If an exact alarm cannot be set, an inexact one is scheduled for the same
                    // time instead, so the clock keeps ticking.
                    try {
                        // RTC_WAKEUP uses wall-clock time and wakes the device, so the tick fires
                        // at the computed minute even while the device sleeps.
                        AlarmManagerCompat.setExact(
                            manager,
                            AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pi
                        )
                    } catch (e: Exception) {
                        manager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pi)
                    }
                }
            }
        }
        // Count this helper once towards the shared tick alarm
        if (!receiverRegistered.get()) {
            // The flag is checked and set in two separate steps, so the counter stays at one
            // increment per helper only while calls to this method on the same instance do not
            // overlap.
            DigitalClockAlarmUtils.digitalClockRequestCounter.incrementAndGet()
            receiverRegistered.set(true)
        }
        return remoteViews
    }

    /** The background at [bounds] (pixels), without the base loader's rounded corners; null on failure. Blocks. */
    private fun loadBackgroundBitmap(context: Context, url: String, bounds: Pair<Int, Int>): Bitmap? {
        return try {
            // Loads the identifier as a URL at the given pixel size, skipping Glide's memory cache
            // so each call decodes again. get() blocks until the bitmap is ready, and any failure
            // becomes null.
            com.bumptech.glide.Glide.with(context).asBitmap().load(url).skipMemoryCache(true)
                .submit(bounds.first, bounds.second).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Despite its name, this only drops this helper from the shared tick count. For example, with
     * two helpers counted, the first call leaves 1 and the alarm keeps running, and the second
     * reaches exactly 0 and cancels it.
     */
    override fun bindViews(
        context: Context,
        widgetInfo: WidgetInfo,
        size: WidgetSize
    ) {
        // Only an exact hit on zero cancels. A call made while the count is already zero leaves it
        // at -1 without cancelling, and the next loadWidgetContent then sees a value at or below
        // zero and reschedules.
        if (DigitalClockAlarmUtils.digitalClockRequestCounter.decrementAndGet() == 0) {
            DigitalClockAlarmUtils.cancelDigitalClockAlarm(context)
        }
    }

    companion object {
        @JvmStatic
        fun applyDefaultTextStyle(view: View, size: WidgetSize, info: WidgetInfo) {
            val tvMinute = view.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_minute)
            val tvDate = view.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_date)
            val tvWeek = view.findViewById<TextClock>(com.valvobex.wallpaper.widget.R.id.tv_week)
            // The default style uses larger sp sizes than the other types: the time runs 36, 70
            // and 80 across SMALL, MEDIUM and LARGE.
            when (size) {
                WidgetSize.SMALL -> {
                    tvMinute.textSize = 36f
                    tvWeek.textSize = 20f
                    tvDate.textSize = 12f
                }
                WidgetSize.MEDIUM -> {
                    tvMinute.textSize = 70f
                    tvWeek.textSize = 28f
                    tvDate.textSize = 16f
                }
                WidgetSize.LARGE -> {
                    tvMinute.textSize = 80f
                    tvWeek.textSize = 43f
                    tvDate.textSize = 29f
                }
            }
            // Only the week label gets the fixed "dm" face; tv_date keeps its layout typeface, and
            // any typeface failure is ignored.
            try {
                tvWeek.setTypeface(
                    WidgetManager.getTypeface("dm"),
                    Typeface.NORMAL
                )
                tvMinute.setTypeface(
                    WidgetManager.getTypeface(info.font),
                    Typeface.BOLD
                )
            } catch (e: Exception) {
            }
            // Same colour rule as the typed branches: a parse failure turns all three views white.
            try {
                val textColor = Color.parseColor(info.textColor)
                tvMinute.setTextColor(textColor)
                tvWeek.setTextColor(textColor)
                tvDate.setTextColor(textColor)
            } catch (e: Exception) {
                val textColor = Color.parseColor("#ffffff")
                tvMinute.setTextColor(textColor)
                tvWeek.setTextColor(textColor)
                tvDate.setTextColor(textColor)
            }
            // One-off text snapshot with the same patterns as types 51 to 55. For 09:30 under a
            // 12-hour setting, the time shows "09:30" with no AM/PM marker.
            try {
                tvMinute.text = SimpleDateFormat(
                    if (DateFormat.is24HourFormat(tvMinute.context)) "HH:mm" else "hh:mm",
                ).format(
                    Date()
                )
                tvDate.text = SimpleDateFormat("MMMM d").format(Date())
                tvWeek.text = SimpleDateFormat("EEEE").format(Date())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
