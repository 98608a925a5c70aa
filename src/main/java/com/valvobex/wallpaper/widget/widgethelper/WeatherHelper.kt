/*
 * Renders the weather home-screen widgets in several styles picked by view type (350 to 354, with
 * unknown types treated like 350), filling an inflated content view from the forecast cached in
 * WeatherRepository. getLayoutResId picks the layout for a style and size, and drawBgView supplies
 * the background, loading it on the IO dispatcher for the transparent style 351. loadWidgetContent
 * sends each style to its own binding code or to bindCommonViews; these share bindHourlyForecast
 * and the icon, weekday and colour helpers. After binding, it schedules the next hourly refresh
 * broadcast and may start a location-based weather request that ends in a CallbackDispatcher.
 * WeatherAlarmUtils.requestCodeCounter is a shared counter, raised once per helper instance on its
 * first content load and lowered in bindViews; the refresh alarm is cancelled when it drops to
 * exactly zero.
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
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import com.google.android.gms.location.LocationServices
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.EmptyCancellationToken
import com.valvobex.wallpaper.widget.manager.LocationResultHandler
import com.valvobex.wallpaper.widget.manager.WeatherRepository
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WeatherHour
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.receiver.WidgetReceiver
import com.valvobex.wallpaper.widget.utils.WeatherAlarmUtils

import app.utils.ScreenUtils
import parallax.CallbackDispatcher
import app.AppContextHolder
import androidx.core.app.AlarmManagerCompat

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no forecast data of its own: every bind reads weatherRepository.getWeather() again. The
 * only per-instance state is the started flag, so each bind shows whatever the repository cached
 * last.
 */
class WeatherHelper(private val weatherRepository: WeatherRepository) : BaseWidgetHelper() {


    /**
     * For style 351 the returned bitmap comes from Glide at the widget's pixel size, or null when
     * the dimension lookup or loading fails. Every other view type returns what the base class
     * produces, unchanged.
     */
    override suspend fun drawBgView(
        views: RemoteViews,
        info: WidgetInfo,
        size: WidgetSize,
        context: Context,
        criteria: Int,
        bgPath: String,
        contentView: View?,
        appWidgetManager: AppWidgetManager,
        from: String?
    ): Bitmap? {
        // Only the transparent style (351) loads its background off the main thread
        if (info.getViewType() != 351) {
            return super.drawBgView(views, info, size, context, criteria, bgPath, contentView, appWidgetManager, from)
        }
        try {
            // Pixel width and height for this size, handed to Glide so the bitmap is decoded at
            // the widget's size rather than the source image's.
            val widgetDimensions = WidgetManager.getWidgetDimensions(size)

            // loadBackgroundBitmap blocks on Glide's future, so it runs on the IO pool while this
            // coroutine suspends until a bitmap or null comes back.
            val exBitmap = withContext(Dispatchers.IO) {
                return@withContext loadBackgroundBitmap(context, bgPath, widgetDimensions)
            }
            return exBitmap

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when getWidgetDimensions or the dispatcher switch throws;
        // loadBackgroundBitmap already turns its own failures into null.
        return null
    }

    /**
     * Each style has one layout per size. The inner when has no else branch over WidgetSize, so
     * adding a size means adding a case to all four groups.
     */
    override fun getLayoutResId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int {
        return when (widgetInfo.getViewType()) {
            351 -> {
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        R.layout.widget_weather_transparent
                    }

                    WidgetSize.MEDIUM -> {
                        R.layout.widget_weather_transparent_mid
                    }

                    WidgetSize.LARGE -> {
                        R.layout.widget_weather_transparent_wide
                    }
                }
            }

            352 -> {
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        R.layout.widget_weather_split
                    }

                    WidgetSize.MEDIUM -> {
                        R.layout.widget_weather_split_mid
                    }

                    WidgetSize.LARGE -> {
                        R.layout.widget_weather_split_wide
                    }
                }
            }

            354 -> {
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        R.layout.widget_weather_minimal
                    }

                    WidgetSize.MEDIUM -> {
                        R.layout.widget_weather_minimal_mid
                    }

                    WidgetSize.LARGE -> {
                        R.layout.widget_weather_minimal_wide
                    }
                }
            }

            else -> {
                // Serves 350, 353 and any unknown view type. SMALL maps to bgimage_02 and LARGE to
                // bgimage_01.
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        R.layout.widget_weather_bgimage_02
                    }

                    WidgetSize.MEDIUM -> {
                        R.layout.widget_weather_bgimage_mid
                    }

                    WidgetSize.LARGE -> {
                        R.layout.widget_weather_bgimage_01
                    }
                }
            }


        }
    }

    /**
     * Ignores widgetInfo and widgetSize: every weather widget gets the same container shell,
     * whatever its style or size.
     */
    override fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_weather_container)
    }

    /**
     * Lowers the shared counter that loadWidgetContent raises. Only the call that brings it to
     * exactly zero cancels the refresh alarm; a counter already at zero moves to -1 and cancels
     * nothing. No views are touched here.
     */
    override fun bindViews(context: Context, info: WidgetInfo, size: WidgetSize) {
        if (WeatherAlarmUtils.requestCodeCounter.decrementAndGet() == 0) {
            WeatherAlarmUtils.cancelWeatherAlarm(context)
        }
    }

    /**
     * Binds styles 350, 353 and the fallback: city, current temperature, unit, high/low,
     * description and main icon. The hourly strip is added for MEDIUM and LARGE, and one row per
     * later day for LARGE. A non-null mTypeface (353 only) switches on italic text and the padding
     * spaces. The choice between colour and outlined icons depends on the view type, not the
     * typeface.
     */
    private fun bindCommonViews(
        contentView: View,
        size: WidgetSize,
        info: WidgetInfo,
        mTypeface: Typeface?
    ) {
        val tvCity = contentView.findViewById<TextView>(R.id.tv_city)
        val tvCurrentTemp = contentView.findViewById<TextView>(R.id.tv_current_temp)
        val tvDegree = contentView.findViewById<TextView>(R.id.tv_degree)
        val tvHighLow = contentView.findViewById<TextView>(R.id.tv_high_low_temps)
        val tvDescription = contentView.findViewById<TextView>(R.id.tv_description)
        val iMainWeatherIcon = contentView.findViewById<ImageView>(R.id.i_main_weather_icon)
        // textColor is a colour string parsed by applyTextColor; a null or malformed value turns
        // every label white.
        val color = info.textColor

        applyTextColor(tvCity, color)
        applyTextColor(tvCurrentTemp, color)
        applyTextColor(tvDegree, color)
        applyTextColor(tvHighLow, color)
        applyTextColor(tvDescription, color)


        // SMALL and LARGE use identical sizes; only MEDIUM shrinks the current temperature, from
        // 45sp to 40sp. Sizes are converted to pixels and set with COMPLEX_UNIT_PX, so setTextSize
        // applies them exactly as computed without scaling them again.
        when (size) {
            WidgetSize.SMALL -> {
                tvCity.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(18).toFloat()
                )
                tvCurrentTemp.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(45).toFloat()
                )
                tvDegree.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(20).toFloat()
                )
                tvHighLow.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(14).toFloat()
                )
                tvDescription.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(14).toFloat()
                )
            }
            WidgetSize.MEDIUM -> {
                tvCity.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(18).toFloat()
                )
                tvCurrentTemp.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(40).toFloat()
                )
                tvDegree.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(20).toFloat()
                )
                tvHighLow.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(14).toFloat()
                )
                tvDescription.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(14).toFloat()
                )
            }

            WidgetSize.LARGE -> {
                tvCity.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(18).toFloat()
                )
                tvCurrentTemp.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(45).toFloat()
                )
                tvDegree.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(20).toFloat()
                )
                tvHighLow.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(14).toFloat()
                )
                tvDescription.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(14).toFloat()
                )
            }
        }

        // The two-argument setTypeface asks for the italic style of the family, and TextView fakes
        // a slant when the family has no italic face. Any failure is swallowed and the labels keep
        // their previous font.
        if (mTypeface != null) {
            try {
                tvCity.setTypeface(mTypeface, Typeface.ITALIC)
                tvCurrentTemp.setTypeface(mTypeface, Typeface.ITALIC)
                tvDegree.setTypeface(mTypeface, Typeface.ITALIC)
                tvHighLow.setTypeface(mTypeface, Typeface.ITALIC)
                tvDescription.setTypeface(mTypeface, Typeface.ITALIC)
            } catch (e: Exception) {
                //ignore
            }
        }

        // The early returns below exit only this method. The labels keep their layout text, and
        // loadWidgetContent still goes on to the alarm and refresh steps.
        val weatherBean = weatherRepository.getWeather()
        if (weatherBean != null) {
            val weatherDays = weatherBean.day
            if (weatherDays == null || weatherDays.isEmpty()) return
            val weatherHours = weatherBean.hour
            if (weatherHours == null || weatherHours.isEmpty()) return
            // Index 0 of each list is read as today and the current hour. The hour supplies the
            // big number, while today's entry supplies the description, high/low and unit.
            val weatherDay = weatherDays[0]
            val weatherHour = weatherHours[0]
            val day = weatherDay.day
            val low = weatherDay.temperature?.minimum
            val high = weatherDay.temperature?.maximum


            tvDescription.text = day?.IconPhrase
            // For example, a maximum of 25 and a minimum of 18 give "H:25° L:18°".
            tvHighLow.text = "H:${high?.value}° L:${low?.value}°"
            // countryName is used unless TextUtils.isEmpty reports it null or empty; in that case
            // params.countryName is shown, which may itself be null.
            tvCity.text =
                if (TextUtils.isEmpty(weatherBean.countryName)) weatherBean.params?.countryName
                else weatherBean.countryName
            // The unit comes from today's minimum: unit "C" gives "°C", while tvCurrentTemp holds
            // only the number.
            tvDegree.text = "°${low?.unit}"
            tvCurrentTemp.text = "${weatherHour.temperature?.value}"

            if (mTypeface != null) {
                tvHighLow.text = tvHighLow.text.toString() + " "
                tvCity.text = tvCity.text.toString() + " "
                tvCurrentTemp.text = tvCurrentTemp.text.toString() + " "
            }

            // 353 shows the colour icon set, and 350 and the fallback show outlined icons. A null
            // day entry leaves the main icon as the layout set it.
            if (info.getViewType() == 353) {
                if (day != null) {
                    setWeatherIconColor(iMainWeatherIcon, day.WeatherIcon)
                }
            } else if (day != null) {
                setWeatherIconOutlined(iMainWeatherIcon, day.WeatherIcon)
            }

            // Hourly strip for MEDIUM and LARGE only; SMALL skips it.
            if (size == WidgetSize.MEDIUM || size == WidgetSize.LARGE) {
                bindHourlyForecast(contentView, weatherHours, info, mTypeface)
            }
            if (size == WidgetSize.LARGE) {
                val list = weatherDays
                val viewType = info.getViewType()
                val llDayContainer = contentView.findViewById<LinearLayout>(R.id.ll_day_container)
                // Starts at 1 because index 0 is already shown in the header. There is no cap, so
                // the number of rows follows the length of the repository's day list.
                for (i in 1 until list.size) {
                    val dayWeather = list[i]

                    // Inflated with no parent, so the row has no layout params until addView below
                    // gives it LinearLayout's defaults.
                    val dayView = LayoutInflater.from(contentView.context)
                        .inflate(R.layout.widget_weather_item_day, null, false)
                    val tvDay = dayView.findViewById<TextView>(R.id.tv_day)
                    val ivWeather = dayView.findViewById<ImageView>(R.id.i_weather_icon)
                    val tvHigh = dayView.findViewById<TextView>(R.id.tv_temp_high)
                    val tvLow = dayView.findViewById<TextView>(R.id.tv_temp_low)
                    val mDay = dayWeather.day
                    if (mDay != null) {
                        setWeatherIconOutlined(ivWeather, mDay.WeatherIcon)
                    }
                    val tempLow = dayWeather.temperature?.minimum
                    val highTemp = dayWeather.temperature?.maximum
                    tvHigh.text = "${highTemp?.value}°"
                    tvLow.text = "${tempLow?.value}°"
                    // epochDate is in seconds; times 1000 gives the milliseconds Date expects. The
                    // weekday is then read in the device's default time zone.
                    tvDay.text = getShortWeekday(Date((dayWeather.epochDate * 1000)))
                    tvDay.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(13).toFloat()
                    )// 设置文字大小
                    tvHigh.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(13).toFloat()
                    )// 设置文字大小
                    tvLow.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(13).toFloat()
                    )// 设置文字大小
                    // Only 353 rows turn italic, and they add a trailing space to the low
                    // temperature, as the 353 hour cells do.
                    if (mTypeface != null && viewType == 353) {
                        try {
                            tvDay.setTypeface(mTypeface, Typeface.ITALIC)
                            tvHigh.setTypeface(mTypeface, Typeface.ITALIC)
                            tvLow.setTypeface(mTypeface, Typeface.ITALIC)
                            tvLow.text = tvLow.text.toString() + " "
                        } catch (e: Exception) {
                            //ignore
                        }
                    }
                    applyTextColor(tvDay, color)
                    applyTextColor(tvHigh, color)
                    applyTextColor(tvLow, color)
                    llDayContainer.addView(dayView)
                }
            }
        }
    }

    /**
     * Fills ll_hourly_container with one cell per hour, choosing the cell layout, text sizes, icon
     * set and width rule by view type. 352 shows 3 hours and 354 shows 4, read by index, so the
     * list must hold at least that many entries or list[index] throws; every other type shows the
     * whole list. mTypeface matters only for 353 (italic) and 354 (plain).
     */
    private fun bindHourlyForecast(
        contentView: View,
        list: List<WeatherHour>,
        info: WidgetInfo,
        mTypeface: Typeface?
    ) {
        val viewType = info.getViewType()
        val hours = when (viewType) {
            352 -> 3
            354 -> 4
            else -> list.size
        }

        val llHourlyContainer = contentView.findViewById<LinearLayout>(R.id.ll_hourly_container)
        for (index in 0 until hours) {
            val hour = list[index]
            // Only 352 inflates against the container, without attaching. That gives the cell
            // layout params generated by the LinearLayout, which the MarginLayoutParams cast for
            // 352 relies on. The other cells get their params only when added.
            val hourView = when (viewType) {
                351 -> {
                    LayoutInflater.from(contentView.context)
                        .inflate(R.layout.widget_weather_item_hour_frame, null, false)
                }

                352 -> {
                    LayoutInflater.from(contentView.context)
                        .inflate(R.layout.widget_weather_item_hour_column, llHourlyContainer, false)
                }

                354 -> {
                    LayoutInflater.from(contentView.context)
                        .inflate(R.layout.widget_weather_item_simple, null, false)
                }

                else -> {
                    LayoutInflater.from(contentView.context)
                        .inflate(R.layout.widget_weather_item_hour, null, false)
                }
            }

            val hourTv = hourView.findViewById<TextView>(R.id.tv_hour)
            val weatherIv = hourView.findViewById<ImageView>(R.id.i_weather_icon)
            val tempTv = hourView.findViewById<TextView>(R.id.tv_temp)

            // A formatter is built per cell, following the user's 12/24-hour setting and the
            // default locale. The 12-hour pattern has no AM/PM marker, so 15:30 shows as "03:30".
            val hourFormat = SimpleDateFormat(
                if (DateFormat.is24HourFormat(hourTv.context)) {
                    "HH:mm"
                } else {
                    "hh:mm"
                },
            )

            // epochDateTime is in seconds, scaled by 1000 to milliseconds and formatted in the
            // default time zone.
            hourTv.text = hourFormat.format(Date((hour.epochDateTime * 1000)))
            val temperature = hour.temperature
            tempTv.text = "${temperature?.value}°"
            val color = info.textColor
            applyTextColor(hourTv, color)
            applyTextColor(tempTv, color)
            // 353 cells get italic text plus a padding space after the temperature. 354 cells
            // below get the typeface without a style, and any other view type ignores mTypeface.
            if (mTypeface != null && viewType == 353) {
                try {
                    tempTv.setTypeface(mTypeface, Typeface.ITALIC)

                    hourTv.setTypeface(mTypeface, Typeface.ITALIC)

                    tempTv.text = tempTv.text.toString() + " "
                } catch (e: Exception) {
                    //ignore
                }
            }
            if (mTypeface != null && viewType == 354) {
                try {
                    tempTv.setTypeface(mTypeface)

                    hourTv.setTypeface(mTypeface)
                } catch (e: Exception) {
                    //ignore
                }
            }

            // Each branch sizes both labels, picks an icon set and adds the cell. Width 0 with
            // weight 1 splits the row's width evenly, so the 351, 354 and fallback strips share
            // the full width however many cells there are.
            when (viewType) {
                351 -> {
                    hourTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(8).toFloat()
                    )
                    tempTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(10).toFloat()
                    )
                    setWeatherIconFilled(weatherIv, hour.weatherIcon)
                    llHourlyContainer.addView(
                        hourView,
                        LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                    )
                }

                352 -> {
                    hourTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(11).toFloat()
                    )
                    tempTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(11).toFloat()
                    )
                    setWeatherIconColor(weatherIv, hour.weatherIcon)
                    // The first two 352 cells keep their inflated params plus a 22dp end margin.
                    // The third (index 2, the last of three) gets fresh wrap_content params, so no
                    // gap trails the strip.
                    if (index != 2) {
                        val lp = hourView.layoutParams as ViewGroup.MarginLayoutParams
                        lp.setMarginEnd(ScreenUtils.dpToPx(22).toInt())
                        llHourlyContainer.addView(hourView, lp)
                    } else {
                        llHourlyContainer.addView(
                            hourView,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
                }

                354 -> {
                    hourTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(16).toFloat()
                    )
                    tempTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(16).toFloat()
                    )
                    setWeatherIconColor(weatherIv, hour.weatherIcon)
                    llHourlyContainer.addView(
                        hourView, LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                    )
                }

                else -> {
                    hourTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(10).toFloat()
                    )
                    tempTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.spToPx(13).toFloat()
                    )
                    // The fallback also serves 350 and 353: 353 draws colour icons and the others
                    // outlined ones.
                    if (viewType == 353) {
                        setWeatherIconColor(weatherIv, hour.weatherIcon)
                    } else {
                        setWeatherIconOutlined(weatherIv, hour.weatherIcon)
                    }


                    llHourlyContainer.addView(
                        hourView,
                        LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                    )
                }
            }
        }
    }

    /**
     * Binds the forecast into contentView by style and then handles refreshing. It schedules the
     * next hourly broadcast when no helper was counted yet or no PendingIntent exists, counts this
     * helper instance once, and may start a fresh weather request. It always returns the views
     * passed in; only contentView is changed here.
     */
    override suspend fun loadWidgetContent(
        context: Context,
        views: RemoteViews,
        widgetInfo: WidgetInfo,
        appWidgetId: Int,
        size: WidgetSize,
        contentView: View?,
        appWidgetManager: AppWidgetManager
    ): RemoteViews? {
        // A null contentView returns at once, which also skips the alarm, counter and request
        // steps below.
        if (contentView == null) return views
        when (widgetInfo.getViewType()) {
            350 -> {
                bindCommonViews(contentView, size, widgetInfo, null)
            }

            // Transparent style: temperature and unit share one label, all icons come from the
            // filled set, and SMALL resizes only the temperature.
            351 -> {
                val tvTemp = contentView.findViewById<TextView>(R.id.tv_current_temp)
                val tvHighLow = contentView.findViewById<TextView>(R.id.tv_high_low_temps)
                val tvDescription = contentView.findViewById<TextView>(R.id.tv_description)
                val iMainWeatherIcon = contentView.findViewById<ImageView>(R.id.i_main_weather_icon)
                val color = widgetInfo.textColor
                applyTextColor(tvTemp, color)
                applyTextColor(tvHighLow, color)
                applyTextColor(tvDescription, color)
                when (size) {
                    WidgetSize.SMALL -> {
                        tvTemp.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ScreenUtils.spToPx(28).toFloat()
                        )
                    }
                    WidgetSize.MEDIUM -> {
                        tvTemp.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ScreenUtils.spToPx(28).toFloat()
                        )
                        tvHighLow.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ScreenUtils.spToPx(9).toFloat()
                        )
                        tvDescription.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ScreenUtils.spToPx(9).toFloat()
                        )
                    }

                    WidgetSize.LARGE -> {
                        tvTemp.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ScreenUtils.spToPx(36).toFloat()
                        )
                        tvHighLow.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ScreenUtils.spToPx(12).toFloat()
                        )
                        tvDescription.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ScreenUtils.spToPx(12).toFloat()
                        )
                    }
                }

                // With no cache or an empty day or hour list nothing is bound here, but the alarm
                // and request steps after the when still run.
                val weatherBean = weatherRepository.getWeather()
                val weatherDays = weatherBean?.day
                val weatherHours = weatherBean?.hour
                if (weatherBean != null && !weatherDays.isNullOrEmpty() && !weatherHours.isNullOrEmpty()) {
                    val weatherDay = weatherDays[0]
                    val weatherHour = weatherHours[0]
                    val day = weatherDay.day
                    val low = weatherDay.temperature?.minimum
                    val high = weatherDay.temperature?.maximum

                    // Value and unit in one label: 21 with unit "C" gives "21°C".
                    tvTemp.text = "${weatherHour.temperature?.value}°${low?.unit}"
                    if (day != null) {
                        setWeatherIconFilled(iMainWeatherIcon, day.WeatherIcon)
                    }
                    // Description, high/low and the hourly strip only for MEDIUM and LARGE; on
                    // SMALL those labels keep their layout text.
                    if (size == WidgetSize.MEDIUM || size == WidgetSize.LARGE) {
                        tvDescription.text = day?.IconPhrase
                        tvHighLow.text = "H:${high?.value}° L:${low?.value}°"
                        bindHourlyForecast(contentView, weatherHours, widgetInfo, null)
                    }
                    if (size == WidgetSize.LARGE) {
                        val list = weatherDays
                        val llDayContainer =
                            contentView.findViewById<LinearLayout>(R.id.ll_day_container)
                        // A fixed range of up to three following days. With fewer than four
                        // entries, list[i] throws on the missing indices and the per-row catch
                        // skips those rows, so fewer columns appear.
                        for (i in 1..3) {
                            try {
                                val dayWeather = list[i]
                                val dayView = LayoutInflater.from(contentView.context)
                                    .inflate(R.layout.widget_weather_item_day_line, null, false)
                                val tvDay = dayView.findViewById<TextView>(R.id.tv_day)
                                val ivWeather =
                                    dayView.findViewById<ImageView>(R.id.i_weather_icon)
                                val tvHigh = dayView.findViewById<TextView>(R.id.tv_temp_high)
                                val tvLow = dayView.findViewById<TextView>(R.id.tv_temp_low)
                                val mDay = dayWeather.day
                                if (mDay != null) {
                                    setWeatherIconFilled(ivWeather, mDay.WeatherIcon)
                                }
                                val tempLow = dayWeather.temperature?.minimum
                                val highTemp = dayWeather.temperature?.maximum
                                tvHigh.text = "${highTemp?.value}°"
                                tvLow.text = "${tempLow?.value}°"
                                tvDay.text = getShortWeekday(Date((dayWeather.epochDate * 1000)))
                                tvDay.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ScreenUtils.spToPx(12).toFloat()
                                )// 设置文字大小
                                tvHigh.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ScreenUtils.spToPx(12).toFloat()
                                )// 设置文字大小
                                tvLow.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ScreenUtils.spToPx(12).toFloat()
                                )// 设置文字大小
                                applyTextColor(tvDay, color)
                                applyTextColor(tvHigh, color)
                                applyTextColor(tvLow, color)
                                // -2 is WRAP_CONTENT height; width 0 with weight 1 gives the day
                                // columns equal widths.
                                llDayContainer.addView(
                                    dayView,
                                    LinearLayout.LayoutParams(0, -2, 1.0f)
                                )
                            } catch (e: Exception) {
                                //ignore
                            }
                        }
                    }
                }
            }

            // Split style: a large temperature with a separate unit label, the city and high/low,
            // and no custom typeface. Here tvDegree holds tv_high_low_temps and tvUnit holds
            // tv_degree.
            352 -> {
                val tvDegree = contentView.findViewById<TextView>(R.id.tv_high_low_temps)
                val tvCity = contentView.findViewById<TextView>(R.id.tv_city)
                val tvTemp = contentView.findViewById<TextView>(R.id.tv_current_temp)
                val tvUnit = contentView.findViewById<TextView>(R.id.tv_degree)
                tvTemp.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(75).toFloat()
                )
                tvCity.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(22).toFloat()
                )
                tvUnit.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(32).toFloat()
                )
                tvDegree?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(14).toFloat()
                )
                val color = widgetInfo.textColor
                applyTextColor(tvCity, color)
                applyTextColor(tvTemp, color)
                applyTextColor(tvUnit, color)
                applyTextColor(tvDegree, color)

                val weatherBean = weatherRepository.getWeather()
                val weatherDays = weatherBean?.day
                val weatherHours = weatherBean?.hour
                if (weatherBean != null && !weatherDays.isNullOrEmpty() && !weatherHours.isNullOrEmpty()) {
                    val weatherDay = weatherDays[0]
                    val weatherHour = weatherHours[0]
                    val low = weatherDay.temperature?.minimum
                    val high = weatherDay.temperature?.maximum

                    // Two spaces separate the parts here, against one in bindCommonViews and three
                    // in style 354.
                    tvDegree?.text = "H:${high?.value}°  L:${low?.value}°"
                    tvCity.text =
                        if (TextUtils.isEmpty(weatherBean.countryName)) weatherBean.params?.countryName
                        else weatherBean.countryName
                    tvUnit.text = "°${low?.unit}"
                    tvTemp.text = "${weatherHour.temperature?.value}"
                    if (size == WidgetSize.MEDIUM || size == WidgetSize.LARGE) {
                        bindHourlyForecast(contentView, weatherHours, widgetInfo, null)
                    }
                    if (size == WidgetSize.LARGE) {
                        val list = weatherDays
                        val llDayContainer =
                            contentView.findViewById<LinearLayout>(R.id.ll_day_container)
                        // Up to three following days, with missing indices skipped through the
                        // per-row catch. Rows are inflated with llDayContainer as parent but not
                        // attached.
                        for (i in 1..3) {
                            try {
                                val dayWeather = list[i]
                                val dayView = LayoutInflater.from(contentView.context)
                                    .inflate(
                                        R.layout.widget_weather_item_day_split,
                                        llDayContainer,
                                        false
                                    )
                                val tvDay = dayView.findViewById<TextView>(R.id.tv_day)
                                val ivWeather =
                                    dayView.findViewById<ImageView>(R.id.i_weather_icon)
                                val tvHigh = dayView.findViewById<TextView>(R.id.tv_temp_high)
                                val tvLow = dayView.findViewById<TextView>(R.id.tv_temp_low)
                                val llRoot =
                                    dayView.findViewById<LinearLayout>(R.id.ll_root)
                                // llRoot's params must be MarginLayoutParams for this cast.
                                // Assigning them back makes the view lay out again with 15dp on
                                // both sides.
                                val lp = llRoot.layoutParams as ViewGroup.MarginLayoutParams
                                lp.marginEnd = ScreenUtils.dpToPx(15).toInt()
                                lp.marginStart = ScreenUtils.dpToPx(15).toInt()
                                llRoot.layoutParams = lp
                                val mDay = dayWeather.day
                                if (mDay != null) {
                                    setWeatherIconColor(ivWeather, mDay.WeatherIcon)
                                }
                                val tempLow = dayWeather.temperature?.minimum
                                val highTemp = dayWeather.temperature?.maximum
                                tvHigh.text = "${highTemp?.value}°"
                                tvLow.text = "${tempLow?.value}°"
                                // Full weekday names, unlike the abbreviated ones in 351 and
                                // bindCommonViews.
                                tvDay.text = getLongWeekday(Date((dayWeather.epochDate * 1000)))
                                tvDay.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ScreenUtils.spToPx(13).toFloat()
                                )// 设置文字大小
                                tvHigh.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ScreenUtils.spToPx(13).toFloat()
                                )// 设置文字大小
                                tvLow.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ScreenUtils.spToPx(13).toFloat()
                                )// 设置文字大小
                                applyTextColor(tvDay, color)
                                applyTextColor(tvHigh, color)
                                applyTextColor(tvLow, color)
                                // -1 is MATCH_PARENT: each day column fills the container's
                                // height, and the widths are shared evenly.
                                llDayContainer.addView(
                                    dayView,
                                    LinearLayout.LayoutParams(0, -1, 1.0f)
                                )
                            } catch (e: Exception) {
                                //ignore
                            }
                        }
                    }
                }
            }

            // Same binding as 350, but with the typeface named "dm", which turns on italic text.
            // The colour icons come from the 353 view type checks.
            353 -> {
                bindCommonViews(
                    contentView, size, widgetInfo,
                    WidgetManager.getTypeface("dm")
                )
            }

            // Minimal style: one typeface for every label, taken from widgetInfo.font or from
            // "notable" when that lookup gives null. If both are null the default font stays.
            354 -> {
                val tvTemp = contentView.findViewById<TextView>(R.id.tv_current_temp)
                val tvHigh = contentView.findViewById<TextView>(R.id.tv_high_low_temps)
                val tvCity = contentView.findViewById<TextView>(R.id.tv_city)
                val tvUnit = contentView.findViewById<TextView>(R.id.tv_degree)
                tvTemp.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(60).toFloat()
                )
                tvCity.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(18).toFloat()
                )
                tvUnit.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(25).toFloat()
                )
                tvHigh.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.spToPx(14).toFloat()
                )
                val color = widgetInfo.textColor
                applyTextColor(tvCity, color)
                applyTextColor(tvTemp, color)
                applyTextColor(tvUnit, color)
                applyTextColor(tvHigh, color)

                val mTypeface =
                    WidgetManager.getTypeface(widgetInfo.font) ?: WidgetManager.getTypeface("notable")
                mTypeface?.let {
                    try {
                        tvCity.typeface = it
                        tvTemp.typeface = it
                        tvUnit.typeface = it
                        tvHigh.typeface = it
                    } catch (e: Exception) {
                        //ignore
                    }
                }

                val weatherBean = weatherRepository.getWeather()
                val weatherDays = weatherBean?.day
                val weatherHours = weatherBean?.hour
                if (weatherBean != null && !weatherDays.isNullOrEmpty() && !weatherHours.isNullOrEmpty()) {
                    val weatherDay = weatherDays[0]
                    val weatherHour = weatherHours[0]
                    val low = weatherDay.temperature?.minimum
                    val high = weatherDay.temperature?.maximum
                    tvTemp.text = "${weatherHour.temperature?.value}°${low?.unit}"
                    tvHigh.text = "H:${high?.value}°   L:${low?.value}°"
                    tvCity.text =
                        if (TextUtils.isEmpty(weatherBean.countryName)) weatherBean.params?.countryName
                        else weatherBean.countryName
                    tvUnit.text = "°${low?.unit}"
                    tvTemp.text = "${weatherHour.temperature?.value}"
                    // Day rows appear from MEDIUM up here, while the hourly strip needs LARGE: the
                    // reverse of the thresholds in 351 and 352.
                    if (size == WidgetSize.MEDIUM || size == WidgetSize.LARGE) {
                        val list = weatherDays
                        val llDayContainer =
                            contentView.findViewById<LinearLayout>(R.id.ll_day_container)
                        // Up to four following days; indices missing from the list are skipped
                        // through the per-row catch.
                        for (i in 1..4) {
                            try {
                                val dayWeather = list[i]
                                val dayView = LayoutInflater.from(contentView.context)
                                    .inflate(
                                        R.layout.widget_weather_item_day_minimal,
                                        llDayContainer,
                                        false
                                    )
                                val ivWeather =
                                    dayView.findViewById<ImageView>(R.id.i_weather_icon)
                                val tvHigh = dayView.findViewById<TextView>(R.id.tv_temp_high)
                                val tvLow = dayView.findViewById<TextView>(R.id.tv_temp_low)
                                val tvDay = dayView.findViewById<TextView>(R.id.tv_day)
                                val mDay = dayWeather.day
                                if (mDay != null) {
                                    setWeatherIconColor(ivWeather, mDay.WeatherIcon)
                                }
                                val tempLow = dayWeather.temperature?.minimum
                                val highTemp = dayWeather.temperature?.maximum
                                tvHigh.text = "${highTemp?.value}°"
                                tvLow.text = "${tempLow?.value}°"
                                tvDay.text = getLongWeekday(Date((dayWeather.epochDate * 1000)))
                                tvDay.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ScreenUtils.spToPx(11).toFloat()
                                )// 设置文字大小
                                tvHigh.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ScreenUtils.spToPx(11).toFloat()
                                )// 设置文字大小
                                tvLow.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    ScreenUtils.spToPx(11).toFloat()
                                )// 设置文字大小
                                if (mTypeface != null) {
                                    try {
                                        tvHigh.typeface = mTypeface
                                        tvLow.typeface = mTypeface
                                        tvDay.typeface = mTypeface
                                    } catch (e: Exception) {
                                        //ignore
                                    }
                                }
                                applyTextColor(tvHigh, color)
                                applyTextColor(tvLow, color)
                                applyTextColor(tvDay, color)
                                // -1 is MATCH_PARENT width; height 0 with weight 1 gives every row
                                // an equal share of the container's height when the container
                                // stacks vertically.
                                llDayContainer.addView(
                                    dayView,
                                    LinearLayout.LayoutParams(-1, 0, 1.0f)
                                )
                            } catch (e: Exception) {
                                //ignore
                            }
                        }
                    }
                    // Passes the style's typeface, which bindHourlyForecast applies without
                    // italics for 354.
                    if (size == WidgetSize.LARGE) {
                        bindHourlyForecast(
                            contentView, weatherHours, widgetInfo,
                            mTypeface
                        )
                    }
                }
            }

            else -> {
                // Unknown view types get the same binding as 350.
                bindCommonViews(contentView, size, widgetInfo, null)
            }
        }
        // Read before this instance's own increment below, so the first load with no other counted
        // helper sees 0.
        val activeCount = WeatherAlarmUtils.requestCodeCounter.get()
        // Request fresh weather when no widget was active yet, or no alarm is pending and the cache is stale
        val shouldRequest = activeCount == 0 ||
                (WeatherAlarmUtils.weatherAlarmIntent == null && weatherRepository.checkUpdate(false))
        // A new alarm is set when no helper is counted (0 or below) or no PendingIntent is stored
        // yet; otherwise the pending alarm is left as it is.
        if (activeCount <= 0 || WeatherAlarmUtils.weatherAlarmIntent == null) {
            val intent = Intent(context, WidgetReceiver::class.java)
            intent.setAction("android.glitter.widget.action.ACTION_WEATHER_UPDATE")
            // Request code 9999 and FLAG_UPDATE_CURRENT give the same PendingIntent on every call.
            // An alarm set with it replaces the earlier one in AlarmManager instead of adding a
            // second.
            WeatherAlarmUtils.weatherAlarmIntent =
                PendingIntent.getBroadcast(
                    context,
                    9999,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            // When no AlarmManager is available, scheduling is skipped while weatherAlarmIntent
            // stays set.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if (alarmManager != null) {
                val calendar = Calendar.getInstance()
                val currentTimeMillis = System.currentTimeMillis()
                calendar.timeInMillis = currentTimeMillis
                // Random offset of 0 to 5 minutes, both ends included.
                val random = (0..5).random()
                // Used when parsing the current minute fails: the alarm fires one hour from now.
                var minute = 60
                try {
                    // Next refresh at the top of the next hour plus a few random minutes
                    minute = 60 - SimpleDateFormat("mm").format(Date(currentTimeMillis)).toInt() + random
                } catch (e: Exception) {
                    //ignore
                }
                // Example: at 14:37:45 with random 2, minute = 60 - 37 + 2 = 25, so the alarm
                // fires at 15:02:45. At 14:00 with random 5 it is 65, i.e. 15:05. Seconds and
                // milliseconds from now are kept.
                calendar.add(Calendar.MINUTE, minute)
                "setAlarmManager Weather time = $minute  random = $random".log()
                val alarmIntent = WeatherAlarmUtils.weatherAlarmIntent
                if (alarmIntent != null) {
                    // Type 0 is AlarmManager.RTC_WAKEUP: the time is wall-clock milliseconds and
                    // the alarm wakes the device.
                    try {
                        // If an exact alarm cannot be set, an inexact one is scheduled for the
                        // same time instead.
                        AlarmManagerCompat.setExact(
                            alarmManager, 0,
                            calendar.timeInMillis, alarmIntent
                        )
                    } catch (e: Exception) {
                        // Inexact fallback with the same type and time; the system may deliver it
                        // later than asked.
                        alarmManager.set(0, calendar.timeInMillis, alarmIntent)
                    }
                }
            }
        }

        // Set once per helper instance on its first content load, so later loads of the same
        // instance leave the shared counter alone; bindViews lowers it again.
        if (!started.get()) {
            WeatherAlarmUtils.requestCodeCounter.incrementAndGet()
            started.set(true)
        }

        if (shouldRequest) {
            // Each path below hands this callback a weather value: the cache directly, or the
            // location handler's result after a fix.
            val callback = CallbackDispatcher(context, 8)
            try {
                // checkUpdate(false) returning false means the cached weather is still current, so
                // no location fix is requested.
                if (!weatherRepository.checkUpdate(false)) {
                    "startLocation  returnCache".log()
                    callback(weatherRepository.getWeather())
                } else {
                    // The location client is built from the application context from
                    // AppContextHolder, not the context passed in.
                    val locationClient =
                        LocationServices.getFusedLocationProviderClient(AppContextHolder.getAppContext())
                    "requestLocationFromGp".log()
                    val currentLocation =
                        locationClient.getCurrentLocation(104, EmptyCancellationToken())
                    val locationResultHandler =
                        LocationResultHandler(weatherRepository) { callback(it) }
                    // A fix goes to LocationResultHandler, whose lambda forwards its result to the
                    // callback. A failed fix falls back to the cached weather.
                    currentLocation.addOnSuccessListener { locationResultHandler(it) }
                        .addOnFailureListener { callback(weatherRepository.getWeather()) }
                }
            } catch (e: Exception) {
                // Any exception thrown while starting the request also falls back to the cached
                // weather and is logged.
                callback(weatherRepository.getWeather())
                "startLocation  error = $e".log()
            }
        }
        // Returned unchanged, since every binding above writes into contentView.
        return views
    }

    /** The transparent style's background at [size] (pixels), without rounded corners; null on failure. Blocks. */
    private fun loadBackgroundBitmap(context: Context, url: String, size: Pair<Int, Int>): Bitmap? {
        return try {
            // submit(width, height) decodes at the widget's pixel size, and get() blocks until the
            // bitmap is ready. Skipping the memory cache keeps this bitmap out of Glide's
            // in-memory cache.
            com.bumptech.glide.Glide.with(context).asBitmap().load(url).skipMemoryCache(true)
                .submit(size.first, size.second).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Looks up the icon code in the repository's outlined set and shows that resource; an unknown
     * code or any exception leaves the image unchanged. The three icon setters differ only in
     * which repository map they read.
     */
    private fun setWeatherIconOutlined(imageView: ImageView?, iconResId: Int) {
        try {
            val resId = weatherRepository.outlinedWeatherIcons[iconResId]?.toInt()
            if (resId != null) {
                imageView?.setImageResource(resId)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Filled icon set, used only by the transparent style 351 for its main icon, hourly cells and
     * day rows.
     */
    private fun setWeatherIconFilled(imageView: ImageView?, iconResId: Int) {
        try {
            val resId = weatherRepository.filledWeatherIcons[iconResId]?.toInt()
            if (resId != null) {
                imageView?.setImageResource(resId)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Colour icon set, used by 352, 353 and 354 for main icons, hourly cells and, in 352 and 354,
     * day rows.
     */
    private fun setWeatherIconColor(imageView: ImageView?, iconResId: Int) {
        try {
            val resId = weatherRepository.colorWeatherIcons[iconResId]?.toInt()
            if (resId != null) {
                imageView?.setImageResource(resId)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Abbreviated weekday name in the default locale and time zone, used for the day rows of
     * bindCommonViews and style 351; for example, a Monday gives "Mon" in an English locale.
     */
    private fun getShortWeekday(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK] // 获取星期几 (1 = Sunday, 2 = Monday, ..., 7 = Saturday)
        return if (dayOfWeek in 1..7) {
            SHORT_WEEKDAYS[dayOfWeek - 1] // 数组索引从 0 开始，所以星期日是 0
        } else ""
    }

    /**
     * Full weekday name, used for the day rows of styles 352 and 354.
     */
    private fun getLongWeekday(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK] // 获取星期几 (1 = Sunday, 2 = Monday, ..., 7 = Saturday)
        if (dayOfWeek in 1..7) {
            return LONG_WEEKDAYS[dayOfWeek - 1] // 数组索引从 0 开始，所以星期日是 0
        }
        return ""
    }

    /**
     * Per instance, not shared. It is set after this helper first raises the shared counter, so
     * its later loads do not raise it again.
     */
    private val started = AtomicBoolean(false)

    companion object {

        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB. A null or malformed string
        // throws, and the label falls back to white. A null TextView is skipped.
        private fun applyTextColor(textView: TextView?, textColor: String?) {
            try {
                textView?.setTextColor(Color.parseColor(textColor))
            } catch (e: java.lang.Exception) {
                textView?.setTextColor(Color.parseColor("#ffffff"))
            }
        }
        // Built once per process on first access, in the default locale at that moment.
        // DateFormatSymbols' arrays are indexed by Calendar.SUNDAY to SATURDAY (1 to 7), so
        // copyOfRange(1, 8) leaves seven names with Sunday at index 0.
        val SHORT_WEEKDAYS: Array<String> by lazy { DateFormatSymbols.getInstance().shortWeekdays.copyOfRange(1, 8) }
        val LONG_WEEKDAYS: Array<String> by lazy { DateFormatSymbols.getInstance().weekdays.copyOfRange(1, 8) }
    }
}

/** Debug log of the weather widget's refresh steps. */
private fun String.log() {
    android.util.Log.d("WeatherHelper", this)
}
