/*
 * Turns widget update requests into drawn home-screen widgets. handleWidgetAction is the entry
 * point: it works out which widget id a request targets, handles deletion, and binds stored or
 * pending WidgetInfo to that id. It then calls updateWidgetIds, which runs drawAppWidget for one
 * id or for each id in an array. drawAppWidget checks the triggering action against the widget's
 * category, creates and caches a per-widget helper in WidgetHelperRegistry.helpers on first use,
 * and lets that helper draw. updateWidgetByCategory and requestWidgetUpdate send single-widget
 * requests back through handleWidgetAction.
 */
package com.valvobex.wallpaper.widget.manager

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RemoteViews
import app.AppContextHolder
import com.google.android.gms.location.LocationServices
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.ui.WidgetLibraryActivity
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.receiver.WidgetReceiver
import com.valvobex.wallpaper.widget.widgethelper.BaseWidgetHelper
import com.valvobex.wallpaper.widget.widgethelper.BatteryHelper
import com.valvobex.wallpaper.widget.widgethelper.CalendarWidgetHelper
import com.valvobex.wallpaper.widget.widgethelper.ClockHelper
import com.valvobex.wallpaper.widget.widgethelper.DigitalClockHelper
import com.valvobex.wallpaper.widget.widgethelper.EquipmentPanelHelper
import com.valvobex.wallpaper.widget.widgethelper.PhotoWidgetHelper
import com.valvobex.wallpaper.widget.widgethelper.QuoteWidgetHelper
import com.valvobex.wallpaper.widget.widgethelper.WeatherHelper
import com.valvobex.wallpaper.widget.widgethelper.WidgetHelperRegistry
import di.WeatherEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object WidgetUpdateHelper {
    /**
     * These use MutableSharedFlow defaults: no replay and no buffer. emit suspends until every
     * current collector has taken the value, and a value emitted while nobody collects is lost.
     */
    val refreshFlow = MutableSharedFlow<WidgetRefresh>()
    val actionFlow = MutableSharedFlow<WidgetAction>()
    val configFlow = MutableSharedFlow<WidgetConfig>()
    val deleteFlow = MutableSharedFlow<WidgetDelete>()

    /**
     * Binds info to appWidgetId and persists it under that id and size index. If a helper is
     * already cached for the id, its alarm is cancelled; nothing is drawn here.
     */
    fun saveAndRefreshWidget(
        info: WidgetInfo,
        appWidgetId: Int,
        widgetSizeIndex: Int,
        context: Context
    ) {
        info.widgetId = appWidgetId
        WidgetManager.saveWidgetInfo(appWidgetId, info, widgetSizeIndex)
        WidgetHelperRegistry.helpers[appWidgetId]?.cancelAlarm(context, true)
    }

    /**
     * A null remoteViews is skipped. Any exception while building the PendingIntent is swallowed,
     * which leaves the views without a click target.
     */
    fun bindClickIntent(
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        remoteViews: RemoteViews?
    ) {
        if (remoteViews != null) {
            try {
                val intent = Intent(context, WidgetLibraryActivity::class.java).apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    putExtra("widgetSize", widgetSize.ordinal)
                    putExtra("source", "widget")
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // widgetId is the request code, so each widget gets its own PendingIntent. With a
                // shared code, FLAG_UPDATE_CURRENT would overwrite the extras, and every widget
                // would open the library for the last widget bound. Android 12 and later require a
                // mutability flag such as FLAG_IMMUTABLE.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    widgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                remoteViews.setOnClickPendingIntent(R.id.root_widget, pendingIntent)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * pst is WidgetInfo the caller already has; otherwise the info is looked up by id and size
     * ordinal, and a failed lookup counts as no info. refreshAction is the action that caused the
     * redraw, and it decides which categories react.
     */
    private fun drawAppWidget(
        context: Context,
        widgetSize: WidgetSize,
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
        pst: WidgetInfo?,
        refreshAction: String?,
    ) {
        // Id 0 means no widget throughout this object, so nothing is drawn.
        if (widgetId == 0) return
        val widgetInfo = if (pst != null) pst else {
            try {
                WidgetManager.findWidgetInfo(widgetId, widgetSize.ordinal)
            } catch (_: Exception) {
                null
            }
        }
        // Info saved before it had an id (widgetId 0) is adopted by this widget and persisted, so
        // later lookups find the bound id.
        if (widgetInfo != null && widgetInfo.widgetId == 0) {
            widgetInfo.widgetId = widgetId
            WidgetManager.saveWidgetInfo(widgetId, widgetInfo, widgetSize.ordinal)
        }
        // Passed to the helper: true when the helper was built in this call, false when a cached
        // helper is reused.
        var isExecuteSystemDraw=true
        val category = widgetInfo?.widgetCategory
        // Each filter below returns early, so a widget redraws only for actions relevant to its
        // category; a null refreshAction passes all of them. Example: WIFI_STATE_CHANGED reaches
        // an EQUIPMENT_PANEL widget, but a BATTERY widget returns at the outer else.
        // BATTERY_CHANGED is dropped for every category except EQUIPMENT_PANEL and BATTERY.
        if (widgetInfo != null && !TextUtils.isEmpty(category)) {
            val isSystemAction =
                refreshAction == "android.net.wifi.WIFI_STATE_CHANGED" || refreshAction == "android.lorvotec.widget.action.BRIGHTNESS_CHANGE" || refreshAction == "android.bluetooth.adapter.action.STATE_CHANGED"
            if (!isSystemAction || TextUtils.equals(WidgetCategory.EQUIPMENT_PANEL,category)) {
                if (TextUtils.equals("android.intent.action.BATTERY_CHANGED", refreshAction)) {
                    if (!TextUtils.equals(
                            WidgetCategory.EQUIPMENT_PANEL,
                            category
                        ) && !TextUtils.equals(WidgetCategory.BATTERY, category)
                    ) {
                        return
                    }
                }
                // A time tick or USER_PRESENT redraws only DIGITAL_CLOCK widgets; a CALENDAR
                // widget returns on a tick.
                val isSystemTimeAction =
                    TextUtils.equals("android.glitter.widget.action.ACTION_TIME_TICK",refreshAction) || TextUtils.equals(
                        "android.intent.action.USER_PRESENT",
                        refreshAction
                    )
                if (!isSystemTimeAction || TextUtils.equals(WidgetCategory.DIGITAL_CLOCK, category)) {
                    // Clock and time zone changes reach only DIGITAL_CLOCK, CALENDAR and WEATHER
                    // widgets; for example, TIMEZONE_CHANGED skips a PHOTO widget.
                    if (TextUtils.equals(
                            "android.intent.action.TIME_SET",
                            refreshAction
                        ) || TextUtils.equals("android.intent.action.TIMEZONE_CHANGED", refreshAction)
                    ) {
                        if (!TextUtils.equals(
                                WidgetCategory.DIGITAL_CLOCK,
                                category
                            ) && !TextUtils.equals(WidgetCategory.CALENDAR, category) && !TextUtils.equals(
                                WidgetCategory.WEATHER, category
                            )
                        ) {
                            return
                        }
                    }
                    // Helpers are cached per widget id. On a miss, one is built from the category
                    // and registered. An unknown category yields null, so nothing is registered or
                    // drawn, and the next call builds again.
                    var helper = category?.let { WidgetHelperRegistry.helpers[widgetId] }
                    if (category != null && helper == null) {
                        helper = when (category) {
                            WidgetCategory.CLOCK -> ClockHelper()
                            WidgetCategory.DIGITAL_CLOCK -> DigitalClockHelper()
                            WidgetCategory.DAILY_QUOTE -> QuoteWidgetHelper()
                            WidgetCategory.CALENDAR -> CalendarWidgetHelper()
                            WidgetCategory.PHOTO -> PhotoWidgetHelper()
                            WidgetCategory.WEATHER -> {
                                // Built with the weatherCache taken from the Hilt
                                // WeatherEntryPoint on the application context.
                                WeatherHelper(
                                    (hilt.EntryPointLookup.lookup(
                                        AppContextHolder.appContext,
                                        WeatherEntryPoint::class.java
                                    ) as WeatherEntryPoint).weatherCache
                                )
                            }

                            WidgetCategory.EQUIPMENT_PANEL -> EquipmentPanelHelper()
                            WidgetCategory.BATTERY -> BatteryHelper()
                            else -> null
                        }
                        helper?.let { WidgetHelperRegistry.helpers[widgetId] = it }
                        isExecuteSystemDraw = true
                    } else {
                        isExecuteSystemDraw = false
                    }
                    // If cached weather exists, the widget draws at once; otherwise it may first
                    // refresh the location. runCatching discards any failure of the entry-point
                    // lookup or cache calls, which leaves the widget as it was.
                    if (helper is WeatherHelper) {
                        val weatherHelper: WeatherHelper = helper
                        runCatching {
                            val weatherCache =
                                (hilt.EntryPointLookup.lookup(
                                    AppContextHolder.appContext,
                                    WeatherEntryPoint::class.java
                                ) as WeatherEntryPoint).weatherCache
                            if (weatherCache.getWeather() != null) {
                                try {
                                    weatherHelper.drawWidget(
                                        context,
                                        widgetInfo,
                                        widgetId,
                                        widgetSize,
                                        appWidgetManager,
                                        isExecuteSystemDraw,
                                        refreshAction
                                    )
                                } catch (_: Exception) {

                                }
                            } else {
                                // The lambda ignores its argument and redraws with the parameters
                                // captured here. It swallows draw exceptions so the location
                                // callbacks can call it safely.
                                val processWeather =
                                    { _: Any? ->
                                        try {
                                            weatherHelper.drawWidget(
                                                context,
                                                widgetInfo,
                                                widgetId,
                                                widgetSize,
                                                appWidgetManager,
                                                isExecuteSystemDraw,
                                                refreshAction
                                            )
                                        } catch (_: Exception) {
                                        }
                                    }
                                try {
                                    // When checkUpdate(false) returns false, the widget draws
                                    // immediately with whatever the cache holds. When it returns
                                    // true, a one-off low-power location request runs first.
                                    if (!weatherCache.checkUpdate(false)) {
                                        processWeather(weatherCache.getWeather())
                                    } else {
                                        // Refresh the location before drawing the weather widget
                                        val client = LocationServices.getFusedLocationProviderClient(AppContextHolder.appContext)
                                        // Drawing then happens in the success or failure listener,
                                        // after drawAppWidget has returned. On failure the widget
                                        // is drawn without a new location.
                                        client.getCurrentLocation(com.google.android.gms.location.Priority.PRIORITY_LOW_POWER, EmptyCancellationToken())
                                            .addOnSuccessListener {
                                                weatherCache.location = it
                                                processWeather(weatherCache.getWeather())
                                            }
                                            .addOnFailureListener {
                                                processWeather(weatherCache.getWeather())
                                            }
                                    }
                                } catch (_: Exception) {
                                    // If getting the client or starting the request throws, the
                                    // widget is still drawn from the cache.
                                    processWeather(weatherCache.getWeather())
                                }
                            }
                        }
                    } else if (helper != null) {
                        // Other categories draw synchronously, and exceptions from the helper are
                        // dropped.
                        try {
                            helper.drawWidget(
                                context,
                                widgetInfo,
                                widgetId,
                                widgetSize,
                                appWidgetManager,
                                isExecuteSystemDraw,
                                refreshAction
                            )
                        } catch (_: Exception) {
                        }
                    }
                } else {
                    return
                }
            } else {
                return
            }
        } else {
            // No configured widget: show the empty placeholder that opens the widget library
            val remoteViews = when (widgetSize) {
                WidgetSize.SMALL -> RemoteViews(context.packageName, R.layout.widget_small_shortcuts)
                WidgetSize.MEDIUM -> RemoteViews(context.packageName, R.layout.widget_small_shortcuts_2_2)
                WidgetSize.LARGE -> RemoteViews(context.packageName, R.layout.widget_small_shortcuts_4_2)
            }
            bindClickIntent(context, widgetId, widgetSize, remoteViews)
            try {
                appWidgetManager.updateAppWidget(widgetId, remoteViews)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * index is a WidgetSize ordinal; an out-of-range value throws before anything is drawn. A
     * nonzero currentWidgetId redraws only that widget and ignores appWidgetIds. With 0, each id
     * in appWidgetIds is drawn with the same pst, and a null array draws nothing.
     */
    fun updateWidgetIds(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?,
        index: Int,
        currentWidgetId: Int,
        action: String?,
        pst: WidgetInfo?
    ) {
        val widgetSize = WidgetSize.values()[index]
        if (currentWidgetId != 0) {
            drawAppWidget(
                context,
                widgetSize,
                currentWidgetId,
                appWidgetManager,
                pst,
                action
            )
        } else {
            appWidgetIds?.forEach {
                drawAppWidget(
                    context,
                    widgetSize,
                    it,
                    appWidgetManager,
                    pst,
                    action
                )
            }
        }
    }

    /**
     * action picks the path. finalAction becomes drawAppWidget's refresh action, and a delete
     * action in either one counts as deletion. Any exception is printed and ends the call.
     */
    fun handleWidgetAction(context: Context, action: String?, finalAction: String?, widgetSize: WidgetSize, widgetId: Int, appWidgetIds: IntArray?) {
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            if (TextUtils.equals("android.glitter.widget.action.ACTION_APPWIDGET_ALL_UPDATE", action)) {
                // pst is null here so that each widget loads its own stored info.
                updateWidgetIds(context, appWidgetManager, appWidgetIds, widgetSize.ordinal, 0, finalAction, null)
            } else {
                // An id of -1 or 0 falls back to the last entry of appWidgetIds; for example, -1
                // with ids [12, 15] targets 15. If 0 remains, deletion, binding and drawing below
                // are all skipped.
                val currentWidgetId = if ((widgetId == -1 || widgetId == 0) &&  appWidgetIds!=null && appWidgetIds.isNotEmpty()) appWidgetIds[appWidgetIds.size - 1] else widgetId
                val widgetSizeIndex = widgetSize.ordinal
                var pst = try {
                    WidgetManager.findWidgetInfo(currentWidgetId, widgetSizeIndex)
                } catch (_: Exception) {
                    null
                }
                // Calls WidgetManager.removeWidget. If info existed, a size update is then emitted
                // on the IO dispatcher in the app scope, without waiting.
                if ((TextUtils.equals("android.appwidget.action.APPWIDGET_DELETED",action) || TextUtils.equals("android.appwidget.action.APPWIDGET_DELETED", finalAction)) && currentWidgetId != 0) {
                    WidgetManager.removeWidget(currentWidgetId, context, widgetSize)
                    pst?.let {
                        AppScopes.appScope.launch(Dispatchers.IO) {
                            emitWidgetSizeUpdate(it, widgetSize)
                        }
                    }
                } else {
                    // Stored info whose widgetId differs from the target is rebound to it and
                    // saved, and any cached helper's alarm is cancelled.
                    if (pst != null && currentWidgetId != 0 && pst.widgetId != currentWidgetId) {
                        saveAndRefreshWidget(pst, currentWidgetId, widgetSizeIndex, context)
                    }
                    if (pst == null) {
                        // With nothing stored, the pending WidgetReceiver.widgetInfo is bound to
                        // this widget and then cleared, so a later call finds null. It becomes pst
                        // for drawing, and a size-and-info update is emitted in the app scope.
                        val pendingWidgetInfo = WidgetReceiver.widgetInfo
                        if (pendingWidgetInfo != null && currentWidgetId != 0) {
                            saveAndRefreshWidget(pendingWidgetInfo, currentWidgetId, widgetSizeIndex, context)
                            WidgetReceiver.widgetInfo = null
                            pst = pendingWidgetInfo
                            AppScopes.appScope.launch {
                                emitSizeAndInfoUpdate(widgetSizeIndex, pendingWidgetInfo)
                            }
                        }
                    }
                    // Binding above happens for any non-delete action, but only the two update
                    // actions draw, and only for the resolved widget.
                    if ((TextUtils.equals("android.appwidget.action.APPWIDGET_UPDATE", action) || TextUtils.equals("android.glitter.widget.action.ACTION_APPWIDGET_UPDATE", action))
                        && currentWidgetId != 0
                    ) {
                        updateWidgetIds(context, appWidgetManager, null, widgetSizeIndex, currentWidgetId, finalAction, pst)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For EQUIPMENT_PANEL, WEATHER, DIGITAL_CLOCK, CALENDAR and BATTERY, a helper of the matching
     * type triggers an update. In every other case, an update happens only when impl is null and
     * the stored category matches. Example: WEATHER with a ClockHelper does nothing, and so does
     * CLOCK with a ClockHelper; CLOCK with a null impl and a stored CLOCK widget updates.
     */
    fun updateWidgetByCategory(category: String, widgetId: Int, impl: BaseWidgetHelper?, widgetSize: WidgetSize, realAction: String?) {
        when {
            category == WidgetCategory.EQUIPMENT_PANEL -> if (impl is EquipmentPanelHelper) {
                requestWidgetUpdate(widgetId, widgetSize, realAction)
                return
            }
            category == WidgetCategory.WEATHER -> if (impl is WeatherHelper) {
                requestWidgetUpdate(widgetId, widgetSize, realAction)
                return
            }
            category == WidgetCategory.DIGITAL_CLOCK -> if (impl is DigitalClockHelper) {
                requestWidgetUpdate(widgetId, widgetSize, realAction)
                return
            }
            category == WidgetCategory.CALENDAR -> if (impl is CalendarWidgetHelper) {
                requestWidgetUpdate(widgetId, widgetSize, realAction)
                return
            }
            category == WidgetCategory.BATTERY && impl is BatteryHelper -> {
                requestWidgetUpdate(widgetId, widgetSize, realAction)
                return
            }
        }
        // A failed lookup gives a null category, which never equals the non-null category
        // argument, so no update happens.
        if (impl == null) {
            val cat = try {
                WidgetManager.findWidgetInfo(widgetId, widgetSize.ordinal)
            } catch (_: Exception) {
                null
            }?.widgetCategory
            if (category == cat) {
                requestWidgetUpdate(widgetId, widgetSize, realAction)
            }
        }
    }

    /**
     * Goes through handleWidgetAction with the custom update action and no id array. The widget is
     * resolved by id, bound if needed and drawn, and action feeds the category filters.
     */
    fun requestWidgetUpdate(widgetId: Int, widgetSize: WidgetSize, action: String?) {
        val context = AppContextHolder.appContext
        handleWidgetAction(
            context,
            "android.glitter.widget.action.ACTION_APPWIDGET_UPDATE",
            action,
            widgetSize,
            widgetId,
            null
        )
    }
}
