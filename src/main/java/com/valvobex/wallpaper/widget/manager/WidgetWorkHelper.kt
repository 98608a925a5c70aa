/*
 * Queues widget refresh work through UpdateWidgetWorkManager.enqueueWork, launched on the IO
 * dispatcher in the application scope. Each method returns without waiting for the work to be
 * queued, and the category and all-widget variants first cancel the matching alarms.
 */
package com.valvobex.wallpaper.widget.manager

import android.content.Context
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.CalendarAlarmUtils
import com.valvobex.wallpaper.widget.utils.DigitalClockAlarmUtils
import com.valvobex.wallpaper.widget.utils.WeatherAlarmUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object WidgetWorkHelper {

    /**
     * The defaults target no particular widget: size SMALL, no id array, widget id 0.
     */
    fun enqueue(
        context: Context,
        action: String?,
        realAction: String?,
        widgetSize: Int = WidgetSize.SMALL.ordinal,
        ids: IntArray? = null,
        widgetId: Int = 0
    ) {
        AppScopes.appScope.launch(Dispatchers.IO) {
            UpdateWidgetWorkManager.enqueueWork(
                syncAction = action,
                realAction = realAction,
                appWidgetIds = ids,
                widgetId = widgetId,
                context = context,
                size = widgetSize
            )
        }
    }

    @JvmStatic
    fun enqueueCategoryUpdate(context: Context, category: String, realAction: String) {
        // Only DIGITAL_CLOCK and CALENDAR have an alarm cancelled. The work is then keyed by
        // category rather than id, with size index 0.
        if (category == WidgetCategory.DIGITAL_CLOCK) {
            DigitalClockAlarmUtils.cancelDigitalClockAlarm(context)
        } else if (category == WidgetCategory.CALENDAR) {
            CalendarAlarmUtils.cancelCalendarAlarm(context)
        }
        AppScopes.appScope.launch(Dispatchers.IO) {
            UpdateWidgetWorkManager.enqueueWork(
                syncAction = "android.glitter.widget.action.ACTION_APPWIDGET_UPDATE",
                realAction = realAction,
                category = category,
                appWidgetIds = null,
                widgetId = 0,
                context = context,
                size = 0
            )
        }
    }

    /**
     * Cancels all three alarm types, then queues the action that
     * WidgetUpdateHelper.handleWidgetAction treats as a redraw of every given id.
     */
    fun enqueueAllUpdate(context: Context, realAction: String?) {
        CalendarAlarmUtils.cancelCalendarAlarm(context)
        DigitalClockAlarmUtils.cancelDigitalClockAlarm(context)
        WeatherAlarmUtils.cancelWeatherAlarm(context)
        enqueue(context, "android.glitter.widget.action.ACTION_APPWIDGET_ALL_UPDATE", realAction)
    }
}
