/*
 * Turns system widget broadcasts into work requests through `WidgetWorkHelper`, each tagged with
 * the subclass's `WidgetSize` ordinal. Deletions and updates are enqueued from their callbacks,
 * while other actions are enqueued from `onReceive`. Nothing runs until `WidgetManager.fontReady`
 * holds true. The overrides are final, so subclasses only choose the size.
 */
package widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.manager.WidgetWorkHelper
import com.valvobex.wallpaper.widget.model.WidgetSize

abstract class BaseWidgetProvider : AppWidgetProvider() {

    abstract fun getWidgetSize(): WidgetSize

    final override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // With a null context or null ids, nothing is enqueued. Here the deleted action is passed
        // in both action positions.
        context?:return
        appWidgetIds?:return
        WidgetWorkHelper.enqueue(
            context,
            AppWidgetManager.ACTION_APPWIDGET_DELETED,
            AppWidgetManager.ACTION_APPWIDGET_DELETED,
            getWidgetSize().ordinal,
            appWidgetIds
        )
    }

    final override fun onReceive(context: Context, intent: Intent) {
        // Returning before `super.onReceive` also stops `onUpdate` and `onDeleted` from being
        // called while the font is not ready.
        if (WidgetManager.fontReady.value != true) return
        super.onReceive(context, intent)
        val action = intent.action
        when (action) {
            AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED,
            AppWidgetManager.ACTION_APPWIDGET_ENABLED,
            AppWidgetManager.ACTION_APPWIDGET_DISABLED,
            AppWidgetManager.ACTION_APPWIDGET_RESTORED,
            AppWidgetManager.ACTION_APPWIDGET_UPDATE,
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                // The standard widget actions have already gone through `super.onReceive` to their
                // callbacks. Returning here keeps each of them from being enqueued a second time.
                return
            }
        }
        // If an extra is absent, the id array is null and the single id is INVALID_APPWIDGET_ID.
        // Both values are passed on, along with the incoming action followed by the custom update
        // action.
        val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        val appWidgetId =
            intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        WidgetWorkHelper.enqueue(
            context,
            intent.action,
            "android.glitter.widget.action.ACTION_APPWIDGET_UPDATE",
            getWidgetSize().ordinal,
            appWidgetIds,
            appWidgetId,
        )
    }

    final override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        context?:return
        appWidgetIds?:return
        // The action order is the reverse of `onReceive`: the custom update action comes first and
        // the system update action second.
        WidgetWorkHelper.enqueue(
            context,
            "android.glitter.widget.action.ACTION_APPWIDGET_UPDATE",
            AppWidgetManager.ACTION_APPWIDGET_UPDATE,
            getWidgetSize().ordinal,
            appWidgetIds
        )
    }
}
