/*
 * Renders several calendar widget styles by filling an already inflated View, and keeps one shared
 * midnight refresh alarm running. getLayoutResId picks the layout from the view type and, for type
 * 103, the size. loadWidgetContent then fills that layout for the same view type. Three branches
 * build a Sunday-first month grid, and the 102 branch fills a single date card. After any branch,
 * loadWidgetContent registers a broadcast to WidgetReceiver for the next midnight when none is
 * pending. It shares CalendarAlarmUtils.calendarRequestCounter with bindViews: each helper
 * instance raises it at most once, and every bindViews call lowers it, cancelling the alarm when
 * it reaches zero.
 */
package com.valvobex.wallpaper.widget.widgethelper

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RemoteViews
import android.widget.TextView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.receiver.WidgetReceiver
import com.valvobex.wallpaper.widget.utils.CalendarAlarmUtils
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import androidx.core.app.AlarmManagerCompat
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stateless apart from counted, so one instance stands for one unit in the shared request counter,
 * however often it loads content.
 */
class CalendarWidgetHelper: BaseWidgetHelper() {

    @JvmField
    val counted = AtomicBoolean(false)

    /**
     * Maps the view type to a layout. 101 and 102 ignore the size, and 103 has one layout per
     * size. Every other type, including unknown ones, falls back to the simple calendar layout,
     * which is what the else branch of loadWidgetContent expects to find.
     */
    override fun getLayoutResId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int {
        return when (widgetInfo.getViewType()) {
            101 -> R.layout.frag_widget_calendar_1
            102 -> R.layout.frag_widget_calendar_2
            103 -> when (widgetSize) {
                WidgetSize.SMALL -> R.layout.frag_widget_text_3_small
                WidgetSize.MEDIUM -> R.layout.frag_widget_text_3_medium
                WidgetSize.LARGE -> R.layout.frag_widget_text_3_large
            }
            else -> {
                R.layout.frag_widget_calendar_simple
            }
        }
    }

    /**
     * Returns the same host layout for every type and size, so the look of the widget is decided
     * by the layout from getLayoutResId, not by this RemoteViews.
     */
    override fun createRemoteViews(context: Context, widgetInfo: WidgetInfo, widgetSize: WidgetSize): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_remote_view)
    }

    /**
     * Does no view binding here; it only releases one unit of the shared request counter.
     */
    override fun bindViews(context: Context, info: WidgetInfo, size: WidgetSize) {
        // The alarm is cancelled only on the exact transition to zero. A counter already at or
        // below zero keeps falling and never equals zero again until loadWidgetContent increments
        // it back up.
        if (CalendarAlarmUtils.calendarRequestCounter.decrementAndGet() == 0) {
            CalendarAlarmUtils.cancelCalendarAlarm(context)
        }
    }

    /**
     * Fills the passed view in place according to info.getViewType(), mirroring the choice in
     * getLayoutResId. It then schedules the midnight refresh and counts this helper. The result is
     * always null; for example, a 101 widget at LARGE size gets 36sp month text, 30dp day cells
     * and 20dp container margins.
     */
    override suspend fun loadWidgetContent(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        widgetId: Int,
        size: WidgetSize,
        view: View?,
        widgetManager: AppWidgetManager
    ): RemoteViews? {
        // Without an inflated view nothing is drawn, and this early return also skips the alarm
        // scheduling and the counter increment below.
        view ?: return null
        when (info.getViewType()) {
            101 -> {
                val calendar = Calendar.getInstance()
                val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
                val currentMonth = calendar.get(Calendar.MONTH)

                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday whatever firstDayOfWeek is,
                // so reading it before the week settings change is safe for the grid offset.
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

                // WEEK_OF_MONTH depends on these two settings. Forcing Sunday as the first day and
                // a one-day minimum makes week 1 the row that holds the 1st, matching the
                // Sunday-first grid in every locale.
                calendar.firstDayOfWeek = Calendar.SUNDAY
                calendar.minimalDaysInFirstWeek = 1
                // Example: a month whose 1st is a Tuesday, with today Wednesday the 16th, gives
                // WEEK_OF_MONTH 3 and DAY_OF_WEEK 4. The grid start then moves back 3 + 7*2 = 17
                // days to the Sunday before the 1st.
                val weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH)
                val container = view.findViewById<LinearLayout>(R.id.ll_container)

                val tvMonthYear = view.findViewById<TextView>(R.id.tv_month_year)
                // Only the month name is shown, formatted in the default locale; the year is not
                // part of the pattern.
                tvMonthYear.text = DateFormat.format("MMMM", calendar)
                // parseColor throws on a malformed color string. The catch below then keeps the
                // fallback color, while the typeface set just before it stays applied.
                try {
                    if (!info.font.isNullOrBlank()) {
                        tvMonthYear.setTypeface(
                            WidgetManager.getTypeface(info.font),
                            Typeface.BOLD
                        )
                    } else {
                        tvMonthYear.setTypeface(
                            WidgetManager.getTypeface("quicksand"),
                            Typeface.BOLD
                        )
                    }
                    tvMonthYear.setTextColor(
                        Color.parseColor(
                            if (!info.textColor.isNullOrBlank()) info.textColor else "#ff59514a"
                        )
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                    tvMonthYear.setTextColor(Color.parseColor("#ff59514a"))
                }

                // Each size sets its own margins on the container and its own header text size.
                // The cast assumes the container sits directly inside a RelativeLayout in every
                // calendar layout.
                when (size) {
                    WidgetSize.SMALL -> {
                        val paddingDp = DeviceUtils.dpToPx(12)
                        // Reassigning layoutParams, rather than only mutating them, makes the view
                        // request a new layout with the new margins.
                        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams).apply {
                            setMargins(paddingDp, paddingDp, paddingDp, paddingDp)
                        }
                        tvMonthYear.textSize = 18f
                    }

                    WidgetSize.MEDIUM -> {
                        val mPaddingDp = DeviceUtils.dpToPx(50)
                        val mPaddingDpTB = DeviceUtils.dpToPx(5)
                        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams).apply {
                            setMargins(mPaddingDp, mPaddingDpTB, mPaddingDp, 0)
                        }

                        tvMonthYear.textSize = 18f
                    }

                    WidgetSize.LARGE -> {
                        val paddingDp = DeviceUtils.dpToPx(20)
                        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams).apply {
                            setMargins(paddingDp, paddingDp, paddingDp, paddingDp)
                        }
                        tvMonthYear.textSize = 36f
                    }
                }

                // Move back to the first cell of the grid (start of the month's first week)
                calendar.add(Calendar.DAY_OF_YEAR, -(dayOfWeek - 1 + 7 * (weekOfMonth - 1)))

                // The day rows are generated in code rather than declared in the layout, so this
                // container is rebuilt from scratch on every load.
                val llDaysOfWeek = view.findViewById<LinearLayout>(R.id.ll_days_of_week)
                // Clearing first keeps repeated loads from stacking a second grid under the first.
                llDaysOfWeek.removeAllViews()
                // Six rows of seven cells (42 days) cover any month: 31 days plus up to six
                // leading cells before the 1st need at most six Sunday-first weeks.
                for (i in 0 until 6) {
                    val hr = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                    }
                    // Set when any cell in the row belongs to the current month. A row made only
                    // of next-month days is then dropped, so a five-week month shows five rows.
                    var addWeek = false
                    for (j in 0 until 7) {
                        // Only the month is compared, not the year. This suffices because the
                        // 42-day window reaches only the previous and next month.
                        val inCurrentMonth = calendar.get(Calendar.MONTH) == currentMonth
                        val isToday = inCurrentMonth && calendar.get(Calendar.DAY_OF_MONTH) == currentDay
                        // Each day is a TextView centred inside a FrameLayout. The frame takes an
                        // equal share of the row width, while the text keeps a fixed square size
                        // so the today highlight stays round.
                        val fl = FrameLayout(context)
                        val flDay = TextView(context)
                        flDay.gravity = Gravity.CENTER
                        val padding = DeviceUtils.dpToPx(1)
                        flDay.setPadding(padding, padding, padding, padding)
                        fl.addView(
                            flDay,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER
                            )
                        )
                        flDay.setTypeface(
                            WidgetManager.getTypeface("quicksand"),
                            Typeface.BOLD
                        )
                        // Leading and trailing cells still get their real dates from the
                        // neighbouring months; they are hidden below, not left blank.
                        flDay.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                        // SMALL and MEDIUM share 20dp cells with 12sp text, and LARGE uses 30dp
                        // cells with 18sp text.
                        when (size) {
                            WidgetSize.SMALL -> {
                                val sizeDp = DeviceUtils.dpToPx(20)
                                val params = flDay.layoutParams as FrameLayout.LayoutParams
                                params.width = sizeDp
                                params.height = sizeDp
                                flDay.layoutParams = params

                                flDay.textSize = 12f
                            }

                            WidgetSize.MEDIUM -> {
                                val sizeDp = DeviceUtils.dpToPx(20)
                                val params = flDay.layoutParams as FrameLayout.LayoutParams
                                params.width = sizeDp
                                params.height = sizeDp
                                flDay.layoutParams = params

                                flDay.textSize = 12f
                            }

                            WidgetSize.LARGE -> {
                                val sizeDp = DeviceUtils.dpToPx(30)
                                val params = flDay.layoutParams as FrameLayout.LayoutParams
                                params.width = sizeDp
                                params.height = sizeDp
                                flDay.layoutParams = params

                                flDay.textSize = 18f
                            }
                        }

                        try {
                            flDay.setTextColor(
                                Color.parseColor(
                                    if (!info.textColor.isNullOrBlank()) info.textColor else "#ff59514a"
                                )
                            )

                        } catch (e: Exception) {
                            e.printStackTrace()
                            flDay.setTextColor(Color.parseColor("#ff59514a"))
                        }

                        // The highlight is a rounded rectangle whose 25dp radius exceeds half the
                        // 20dp or 30dp cell side, so it draws as a circle.
                        if (isToday) {
                            val gd = GradientDrawable()
                            gd.shape = GradientDrawable.RECTANGLE
                            gd.cornerRadius = DeviceUtils.dpToPxFloat(25)

                            try {
                                // Replaces the leading '#' with an alpha of 0x33. A six-digit
                                // "#RRGGBB" becomes a valid "#33RRGGBB", but an eight-digit value
                                // or null yields a string parseColor rejects, so the fixed
                                // fallback is used.
                                gd.setColor(Color.parseColor("#33" + info.textColor?.substring(1)))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                gd.setColor(Color.parseColor("#3359514a"))
                            }
                            flDay.background = gd
                        } else {
                            flDay.background = null
                        }
                        // INVISIBLE rather than GONE keeps the cell's width, so the days of the
                        // current month stay under the right weekday columns.
                        fl.visibility = if (inCurrentMonth) {
                            addWeek = true
                            View.VISIBLE
                        } else {
                            View.INVISIBLE
                        }
                        // Zero width with weight 1 splits the row into seven equal columns,
                        // whatever text each cell holds.
                        hr.addView(
                            fl,
                            LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1f
                            )
                        )
                        // Advances the shared calendar cell by cell. After 42 steps it no longer
                        // points at today, which is why the alarm code below builds its own
                        // Calendar.
                        calendar.add(Calendar.DAY_OF_YEAR, 1)
                    }
                    // Rows get zero height with weight 1, so the kept rows share the container
                    // height equally.
                    if (addWeek) {
                        llDaysOfWeek.addView(
                            hr,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0,
                                1f
                            )
                        )
                    }
                }
            }
            // Shows today as a single card with the day number, month name and weekday name, and
            // draws no grid.
            102 -> {
                val calendar = Calendar.getInstance()
                val currentDay: Int = calendar.get(Calendar.DAY_OF_MONTH)
                val dayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
                val container = view.findViewById<LinearLayout>(2131363553)
                val tvDate = view.findViewById<TextView>(R.id.tvDate)
                val tvMonth = view.findViewById<TextView>(R.id.tvMonth)
                val tvDay = view.findViewById<TextView>(R.id.tvDay)

                // Any formatting failure only logs, leaving the views with whatever text the
                // layout already had.
                try {
                    tvDay.text = currentDay.toString()
                    tvMonth.text = DateFormat.format("MMMM", calendar)
                    // The weekdays array is indexed 1 to 7 with an unused slot at 0, matching
                    // DAY_OF_WEEK directly, so no shift is needed.
                    tvDate.text = DateFormatSymbols.getInstance().weekdays[dayOfWeek]
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    tvDate.setTypeface(
                        WidgetManager.getTypeface("bebas"),
                        Typeface.NORMAL
                    )
                    tvMonth.setTypeface(
                        WidgetManager.getTypeface("bebas"),
                        Typeface.NORMAL
                    )
                    // Unlike the other branches, this one has no fallback name when info.font is
                    // blank. Whatever getTypeface returns is used, and any exception is only
                    // logged.
                    tvDay.setTypeface(
                        WidgetManager.getTypeface(info.font),
                        Typeface.BOLD
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // Any parse failure, including a missing color, switches all three labels
                    // together to the fallback color, so they never end up with mixed colors.
                    val textColor = Color.parseColor(info.textColor)
                    tvDay.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                    tvMonth.setTextColor(textColor)
                } catch (e: Exception) {
                    val textColor = Color.parseColor("#ff59514a")
                    tvDay.setTextColor(textColor)
                    tvDate.setTextColor(textColor)
                    tvMonth.setTextColor(textColor)
                }

                // Text sizes here are in sp, and MEDIUM uses wider side margins with thin top and
                // bottom margins.
                when (size) {
                    WidgetSize.SMALL -> {
                        val paddingDp = DeviceUtils.dpToPx(12)
                        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams).apply {
                            setMargins(paddingDp, paddingDp, paddingDp, paddingDp)
                        }
                        tvDay.textSize = 36f
                        tvDate.textSize = 26f
                        tvMonth.textSize = 18f
                    }

                    WidgetSize.MEDIUM -> {
                        val marginDp = DeviceUtils.dpToPx(30)
                        val marginDpTB = DeviceUtils.dpToPx(5)
                        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams).apply {
                            setMargins(marginDp, marginDpTB, marginDp, marginDpTB)
                        }
                        tvDay.textSize = 38f
                        tvDate.textSize = 34f
                        tvMonth.textSize = 22f
                    }

                    WidgetSize.LARGE -> {
                        val paddingDp = DeviceUtils.dpToPx(20)
                        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams).apply {
                            setMargins(paddingDp, paddingDp, paddingDp, paddingDp)
                        }

                        tvDay.textSize = 66f
                        tvDate.textSize = 48f
                        tvMonth.textSize = 34f
                    }
                }
            }
            // Shows an abbreviated weekday, "Month day" and the year. At MEDIUM and LARGE size it
            // adds the same month grid as type 101, with a white default color and a stronger
            // highlight.
            103 -> {
                val calendar = Calendar.getInstance()
                val currentMonth: Int = calendar.get(Calendar.MONTH)
                val currentDay: Int = calendar.get(Calendar.DAY_OF_MONTH)
                val dayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
                calendar.firstDayOfWeek = Calendar.SUNDAY
                calendar.minimalDaysInFirstWeek = 1
                val weekOfMonth: Int = calendar.get(Calendar.WEEK_OF_MONTH)
                val tvDate = view.findViewById<TextView>(R.id.tvDate)
                val tvMonth = view.findViewById<TextView>(R.id.tvMonth)
                val tvYear = view.findViewById<TextView>(R.id.tvYear)

                // "E" gives the short weekday name and "yyyy" the four-digit year, both in the
                // default locale and both from a fresh Date rather than the calendar.
                tvDate.text = SimpleDateFormat("E").format(Date())
                tvMonth.text = "${DateFormat.format("MMMM", calendar)} $currentDay"
                // Safe calls let a layout omit tvYear. When it is absent, every step on the year
                // label is skipped.
                tvYear?.text = SimpleDateFormat("yyyy").format(Date())

                // A blank font falls back to a named default for month and year. The weekday label
                // keeps the layout's own typeface.
                try {
                    if (!info.font.isNullOrBlank()) {
                        tvMonth.setTypeface(
                            WidgetManager.getTypeface(info.font), Typeface.NORMAL
                        )
                        tvYear?.setTypeface(
                            WidgetManager.getTypeface(info.font), Typeface.NORMAL
                        )
                    } else {
                        tvMonth.setTypeface(
                            WidgetManager.getTypeface("damion"), Typeface.NORMAL
                        )
                        tvYear?.setTypeface(
                            WidgetManager.getTypeface("damion"), Typeface.NORMAL
                        )
                    }
                    tvDate.setTextColor(
                        Color.parseColor(
                            if (!info.textColor.isNullOrBlank()) info.textColor else "#ffffffff"
                        )
                    )
                    tvMonth.setTextColor(
                        Color.parseColor(
                            if (!info.textColor.isNullOrBlank()) info.textColor else "#ffffffff"
                        )
                    )
                    tvYear?.setTextColor(
                        Color.parseColor(
                            if (!info.textColor.isNullOrBlank()) info.textColor else "#ffffffff"
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    tvDate.setTextColor(Color.parseColor("#ffffffff"))
                    tvMonth.setTextColor(Color.parseColor("#ffffffff"))
                    tvYear?.setTextColor(Color.parseColor("#ffffffff"))
                }

                // Sizes here are raw pixels from scaleForWidth, so they follow the value
                // scaleForWidth returns rather than the user's font scale. Only LARGE sizes the
                // year label.
                when (size) {
                    WidgetSize.SMALL -> {
                        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.scaleForWidth(58))
                        tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.scaleForWidth(20))
                    }

                    WidgetSize.MEDIUM -> {
                        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.scaleForWidth(58))
                        tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.scaleForWidth(20))
                    }

                    WidgetSize.LARGE -> {
                        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.scaleForWidth(70))
                        tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.scaleForWidth(20))
                        tvYear?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.scaleForWidth(20))
                    }
                }

                // At SMALL size the grid is left untouched, so any day views already in
                // ll_days_of_week are neither cleared nor rebuilt.
                if (size != WidgetSize.SMALL) {
                    // Move back to the first cell of the grid (start of the month's first week)
                    calendar.add(Calendar.DAY_OF_YEAR, -(dayOfWeek - 1 + 7 * (weekOfMonth - 1)))

                    val llDaysOfWeek = view.findViewById<LinearLayout>(R.id.ll_days_of_week)
                    llDaysOfWeek.removeAllViews()
                    for (i in 0 until 6) {
                        val hr = LinearLayout(context).apply {
                            orientation = LinearLayout.HORIZONTAL
                        }
                        var addWeek = false
                        for (j in 0 until 7) {
                            val inCurrentMonth = calendar.get(Calendar.MONTH) == currentMonth
                            val isToday = inCurrentMonth && calendar.get(Calendar.DAY_OF_MONTH) == currentDay
                            val fl = FrameLayout(context)

                            val flDay = TextView(context)
                            flDay.gravity = Gravity.CENTER
                            val padding = DeviceUtils.dpToPx(1)
                            flDay.setPadding(padding, padding, padding, padding)
                            fl.addView(
                                flDay,
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    Gravity.CENTER
                                )
                            )
                            flDay.setTypeface(
                                WidgetManager.getTypeface("quicksand"),
                                Typeface.BOLD
                            )
                            flDay.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                            // No SMALL case is needed because the grid never runs at SMALL size.
                            // The else branch only satisfies the when, leaving the cell at its
                            // default text size.
                            when (size) {
                                WidgetSize.MEDIUM -> {
                                    val sizeDp = DeviceUtils.dpToPx(20)
                                    val params = flDay.layoutParams as FrameLayout.LayoutParams
                                    params.width = sizeDp
                                    params.height = sizeDp
                                    flDay.layoutParams = params

                                    flDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.scaleForWidth(10))
                                }

                                WidgetSize.LARGE -> {
                                    val sizeDp = DeviceUtils.dpToPx(30)
                                    val params = flDay.layoutParams as FrameLayout.LayoutParams
                                    params.width = sizeDp
                                    params.height = sizeDp
                                    flDay.layoutParams = params

                                    flDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.scaleForWidth(14))
                                }

                                else -> {
                                }
                            }

                            try {
                                flDay.setTextColor(
                                    Color.parseColor(
                                        if (!info.textColor.isNullOrBlank()) info.textColor else "#ffffffff"
                                    )
                                )

                            } catch (e: Exception) {
                                e.printStackTrace()
                                flDay.setTextColor(Color.parseColor("#ffffffff"))
                            }

                            if (isToday) {
                                val gd = GradientDrawable()
                                gd.shape = GradientDrawable.RECTANGLE
                                gd.cornerRadius = DeviceUtils.dpToPxFloat(25)

                                try {
                                    // Same alpha splice as type 101 but with 0x4D, giving a more
                                    // opaque highlight; a white fallback matches this layout's
                                    // white default text.
                                    gd.setColor(Color.parseColor("#4D" + info.textColor?.substring(1)))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    gd.setColor(Color.parseColor("#4DFFFFFF"))
                                }
                                flDay.background = gd
                            } else {
                                flDay.background = null
                            }
                            fl.visibility = if (inCurrentMonth) {
                                addWeek = true
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                            hr.addView(
                                fl,
                                LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    1f
                                )
                            )
                            calendar.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        if (addWeek) {
                            llDaysOfWeek.addView(
                                hr,
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    0,
                                    1f
                                )
                            )
                        }
                    }
                }
            }
            else -> {
                // Default branch for all other view types: a weekday heading and a "Month day"
                // line above the same month grid, using the "dm" typeface in italic.
                val calendar = Calendar.getInstance()
                val currentMonth = calendar.get(Calendar.MONTH)
                val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                calendar.firstDayOfWeek = Calendar.SUNDAY
                calendar.minimalDaysInFirstWeek = 1
                val weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH)
                val container = view.findViewById<LinearLayout>(R.id.ll_container)
                val tvWeekday = view.findViewById<TextView>(2131363549)
                val tvMonthDay = view.findViewById<TextView>(R.id.tv_month_year)

                // The full weekday name comes from the same 1-to-7 DAY_OF_WEEK index used for the
                // grid offset.
                tvWeekday.text = DateFormatSymbols.getInstance().weekdays[dayOfWeek]
                tvMonthDay.text = "${DateFormat.format("MMMM", calendar)} $currentDay"
                try {
                    // A blank font falls back to "dm" only for the weekday heading. The month-day
                    // line keeps the layout's typeface.
                    if (!info.font.isNullOrBlank()) {
                        tvWeekday.setTypeface(
                            WidgetManager.getTypeface(info.font),
                            Typeface.ITALIC
                        )
                    } else {
                        tvWeekday.setTypeface(
                            WidgetManager.getTypeface("dm"),
                            Typeface.ITALIC
                        )
                    }
                    tvWeekday.setTextColor(
                        Color.parseColor(
                            if (!info.textColor.isNullOrBlank()) info.textColor else "#ff59514a"
                        )
                    )
                    tvMonthDay.setTextColor(
                        Color.parseColor(
                            if (!info.textColor.isNullOrBlank()) info.textColor else "#ff59514a"
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    tvWeekday.setTextColor(Color.parseColor("#ff59514a"))
                    tvMonthDay.setTextColor(Color.parseColor("#ff59514a"))
                }

                // MEDIUM passes dpToPx(0) for top and bottom, so only the side margins change at
                // that size.
                when (size) {
                    WidgetSize.SMALL -> {
                        val paddingDp = DeviceUtils.dpToPx(12)
                        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams).apply {
                            setMargins(paddingDp, paddingDp, paddingDp, paddingDp)
                        }
                        tvWeekday.textSize = 20f
                        tvMonthDay.textSize = 15f
                    }

                    WidgetSize.MEDIUM -> {
                        val mPaddingDp = DeviceUtils.dpToPx(50)
                        val mPaddingDpTB = DeviceUtils.dpToPx(0)
                        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams).apply {
                            setMargins(mPaddingDp, mPaddingDpTB, mPaddingDp, mPaddingDpTB)
                        }
                        tvWeekday.textSize = 18f
                        tvMonthDay.textSize = 12f
                    }

                    WidgetSize.LARGE -> {
                        val paddingDp = DeviceUtils.dpToPx(20)
                        container.layoutParams = (container.layoutParams as RelativeLayout.LayoutParams).apply {
                            setMargins(paddingDp, paddingDp, paddingDp, paddingDp)
                        }
                        tvWeekday.textSize = 40f
                        tvMonthDay.textSize = 22f
                    }
                }

                // Move back to the first cell of the grid (start of the month's first week)
                calendar.add(Calendar.DAY_OF_YEAR, -(dayOfWeek - 1 + 7 * (weekOfMonth - 1)))

                val llDaysOfWeek = view.findViewById<LinearLayout>(R.id.ll_days_of_week)
                llDaysOfWeek.removeAllViews()
                for (i in 0 until 6) {
                    val hr = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                    }
                    var addWeek = false
                    for (j in 0 until 7) {
                        val inCurrentMonth = calendar.get(Calendar.MONTH) == currentMonth
                        val isToday = inCurrentMonth && calendar.get(Calendar.DAY_OF_MONTH) == currentDay
                        val fl = FrameLayout(context)
                        val flDay = TextView(context)
                        flDay.gravity = Gravity.CENTER
                        val padding = DeviceUtils.dpToPx(1)
                        flDay.setPadding(padding, padding, padding, padding)
                        fl.addView(
                            flDay,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER
                            )
                        )
                        // Grid cells here always use "dm" italic regardless of info.font, unlike
                        // the heading above.
                        flDay.setTypeface(
                            WidgetManager.getTypeface("dm"),
                            Typeface.ITALIC
                        )
                        flDay.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                        when (size) {
                            WidgetSize.SMALL -> {
                                val sizeDp = DeviceUtils.dpToPx(20)
                                val params = flDay.layoutParams as FrameLayout.LayoutParams
                                params.width = sizeDp
                                params.height = sizeDp
                                flDay.layoutParams = params

                                flDay.textSize = 12f
                            }

                            WidgetSize.MEDIUM -> {
                                val sizeDp = DeviceUtils.dpToPx(20)
                                val params = flDay.layoutParams as FrameLayout.LayoutParams
                                params.width = sizeDp
                                params.height = sizeDp
                                flDay.layoutParams = params

                                flDay.textSize = 12f
                            }

                            WidgetSize.LARGE -> {
                                val sizeDp = DeviceUtils.dpToPx(30)
                                val params = flDay.layoutParams as FrameLayout.LayoutParams
                                params.width = sizeDp
                                params.height = sizeDp
                                flDay.layoutParams = params

                                flDay.textSize = 18f
                            }
                        }

                        try {
                            flDay.setTextColor(
                                Color.parseColor(
                                    if (!info.textColor.isNullOrBlank()) info.textColor else "#ff59514a"
                                )
                            )

                        } catch (e: Exception) {
                            e.printStackTrace()
                            flDay.setTextColor(Color.parseColor("#ff59514a"))
                        }

                        // Uses the 0x33 alpha splice, so the same six-digit color rule and
                        // fallback as type 101 apply.
                        if (isToday) {
                            val gd = GradientDrawable()
                            gd.shape = GradientDrawable.RECTANGLE
                            gd.cornerRadius = DeviceUtils.dpToPxFloat(25)

                            try {
                                gd.setColor(Color.parseColor("#33" + info.textColor?.substring(1)))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                gd.setColor(Color.parseColor("#3359514a"))
                            }
                            flDay.background = gd
                        } else {
                            flDay.background = null
                        }
                        fl.visibility = if (inCurrentMonth) {
                            addWeek = true
                            View.VISIBLE
                        } else {
                            View.INVISIBLE
                        }
                        hr.addView(
                            fl,
                            LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1f
                            )
                        )
                        calendar.add(Calendar.DAY_OF_YEAR, 1)
                    }
                    if (addWeek) {
                        llDaysOfWeek.addView(
                            hr,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0,
                                1f
                            )
                        )
                    }
                }
            }
        }
        // Read before this call's own increment, so the first helper to load sees zero and
        // schedules the alarm.
        val requestCount = CalendarAlarmUtils.calendarRequestCounter.get()
        // A positive counter with a stored intent means an alarm is taken to be pending already. A
        // lost intent, such as after the process restarts, forces it to be built again.
        if (requestCount <= 0 || CalendarAlarmUtils.calendarAlarmIntent == null) {
            val intent = Intent(context, WidgetReceiver::class.java)
            // WidgetReceiver tells this refresh apart from other broadcasts by this action string.
            intent.action = "android.glitter.widget.action.ACTION_CALENDER_UPDATE"
            // The same context, request code and intent give back the same PendingIntent, and
            // FLAG_UPDATE_CURRENT reuses it. Setting an alarm with an equal PendingIntent replaces
            // the earlier alarm rather than adding a second one.
            CalendarAlarmUtils.calendarAlarmIntent = PendingIntent.getBroadcast(
                context,
                11111,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // The cast is nullable, so a missing alarm service quietly skips scheduling while the
            // intent stays stored.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if (alarmManager != null) {
                // Schedule the next refresh for the coming midnight
                val calendar = Calendar.getInstance()
                // Adding one day before zeroing the time gives the next midnight even late in the
                // evening. For example, 23:50 on the 5th becomes 00:00 on the 6th.
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                // Milliseconds are not reset, so the trigger lands up to a second after midnight;
                // that still falls on the new day.
                calendar.set(Calendar.SECOND, 0)
                val pendingIntent = CalendarAlarmUtils.calendarAlarmIntent
                if (pendingIntent != null) {
                    try {
                        // RTC does not wake the device, so the update arrives at the first wake
                        // after midnight. If an exact alarm cannot be set, an inexact one is
                        // scheduled for the same time instead.
                        AlarmManagerCompat.setExactAndAllowWhileIdle(
                            alarmManager,
                            AlarmManager.RTC,
                            calendar.timeInMillis,
                            pendingIntent
                        )
                    } catch (e: Exception) {
                        // Same trigger time and intent as the exact call, but the system may defer
                        // it.
                        AlarmManagerCompat.setAndAllowWhileIdle(
                            alarmManager,
                            AlarmManager.RTC,
                            calendar.timeInMillis,
                            pendingIntent
                        )
                    }
                }
            }
        }
        // Counting after scheduling keeps this instance's own first load from seeing its own unit
        // in the counter check above.
        if (!counted.get()) {
            CalendarAlarmUtils.calendarRequestCounter.incrementAndGet()
            counted.set(true)
        }
        // The views were filled in place, so the caller refreshes its own remoteViews.
        return null
    }
}
