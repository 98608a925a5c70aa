/*
 * Routes a widget update request to the update helper along one of three paths. An all-update
 * action looks up the placed widget ids for each of the three provider classes and hands each
 * non-empty id set to handleWidgetAction with its size. A non-empty category and realAction pair
 * updates every placed widget one by one by category, passing along its registered helper.
 * Otherwise the explicit ids, or the single id, are handled at the size mapped from widgetSize. A
 * lookup that throws counts as no widgets of that size, so one failing provider does not stop the
 * others.
 */
package com.valvobex.wallpaper.widget.manager

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import app.AppContextHolder
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.provider.Widget2x2Provider
import com.valvobex.wallpaper.widget.provider.Widget4x2Provider
import com.valvobex.wallpaper.widget.provider.Widget4x4Provider
import com.valvobex.wallpaper.widget.widgethelper.WidgetHelperRegistry

suspend fun WidgetWorkHelper.enqueue(
    action: String?,
    realAction: String? = null,
    category: String? = null,
    widgetIds: IntArray? = null,
    widgetId: Int = 0,
    context: Context,
    widgetSize: Int
) {
    // The action string must match exactly; on this path the given context, widgetIds, widgetId
    // and widgetSize are ignored and realAction is passed through unchanged.
    if (action == "android.glitter.widget.action.ACTION_APPWIDGET_ALL_UPDATE") {
        val appWidgetManager = AppWidgetManager.getInstance(AppContextHolder.context())
        val widgetIds2x2 = try {
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    AppContextHolder.context(),
                    Widget2x2Provider::class.java
                )
            )
        } catch (_: Exception) {
            // A failed lookup becomes null, which the checks below skip just like an empty array.
            null
        }
        val widgetIds4x2 = try {
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    AppContextHolder.context(),
                    Widget4x2Provider::class.java
                )
            )
        } catch (_: Exception) {
            null
        }
        val widgetIds4x4 = try {
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    AppContextHolder.context(),
                    Widget4x4Provider::class.java
                )
            )
        } catch (_: Exception) {
            null
        }
        // One call per size carries the whole id array with widget id 0, instead of one call per
        // id.
        if (widgetIds2x2 != null && widgetIds2x2.isNotEmpty()) {
            WidgetUpdateHelper.handleWidgetAction(
                AppContextHolder.context(),
                "android.glitter.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
                realAction,
                WidgetSize.SMALL,
                0,
                widgetIds2x2
            )
        }
        if (widgetIds4x2 != null && widgetIds4x2.isNotEmpty()) {
            WidgetUpdateHelper.handleWidgetAction(
                AppContextHolder.context(),
                "android.glitter.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
                realAction,
                WidgetSize.MEDIUM,
                0,
                widgetIds4x2
            )
        }
        if (widgetIds4x4 != null && widgetIds4x4.isNotEmpty()) {
            WidgetUpdateHelper.handleWidgetAction(
                AppContextHolder.context(),
                "android.glitter.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
                realAction,
                WidgetSize.LARGE,
                0,
                widgetIds4x4
            )
        }
    } else if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(realAction)) {
        // Update every placed widget of each size for the given category
        val widgetCategory = category!!
        // These assertions cannot throw, because TextUtils.isEmpty returned false for both values,
        // which rules out null.
        val widgetAction = realAction!!
        val appWidgetManager = AppWidgetManager.getInstance(AppContextHolder.context())
        val widgetIds2x2 = try {
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    AppContextHolder.context(),
                    Widget2x2Provider::class.java
                )
            )
        } catch (_: Exception) {
            null
        }
        val widgetIds4x2 = try {
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    AppContextHolder.context(),
                    Widget4x2Provider::class.java
                )
            )
        } catch (_: Exception) {
            null
        }
        val widgetIds4x4 = try {
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    AppContextHolder.context(),
                    Widget4x4Provider::class.java
                )
            )
        } catch (_: Exception) {
            null
        }
        if (widgetIds2x2 != null && widgetIds2x2.isNotEmpty()) {
            // Each 2x2 widget is updated separately at SMALL size, with the helper looked up for
            // its id in the registry.
            for (id in widgetIds2x2) {
                WidgetUpdateHelper.updateWidgetByCategory(
                    widgetCategory,
                    id,
                    WidgetHelperRegistry.helpers.get(id),
                    WidgetSize.SMALL,
                    widgetAction
                )
            }
        }
        // Same per-id update for 4x2 widgets at MEDIUM size.
        if (widgetIds4x2 != null && widgetIds4x2.isNotEmpty()) {
            for (id in widgetIds4x2) {
                WidgetUpdateHelper.updateWidgetByCategory(
                    widgetCategory,
                    id,
                    WidgetHelperRegistry.helpers.get(id),
                    WidgetSize.MEDIUM,
                    widgetAction
                )
            }
        }
        // Same per-id update for 4x4 widgets at LARGE size.
        if (widgetIds4x4 != null && widgetIds4x4.isNotEmpty()) {
            for (id in widgetIds4x4) {
                WidgetUpdateHelper.updateWidgetByCategory(
                    widgetCategory,
                    id,
                    WidgetHelperRegistry.helpers.get(id),
                    WidgetSize.LARGE,
                    widgetAction
                )
            }
        }
    } else {
        // This path runs when the action is not the all-update one and either the category or
        // realAction is empty. A non-empty id array takes priority over the single widgetId, and
        // each id gets its own call with a null id array.
        if (widgetIds != null && widgetIds.isNotEmpty()) {
            for (widgetId2 in widgetIds) {
                WidgetUpdateHelper.handleWidgetAction(
                    context,
                    action,
                    realAction,
                    WidgetManager.getWidgetSize(widgetSize),
                    widgetId2,
                    null
                )
            }
        } else if (widgetId != 0) {
            // Runs only with a nonzero widgetId and a null or empty id array, which is passed
            // through as it is; with id 0 and no ids, the call does nothing.
            WidgetUpdateHelper.handleWidgetAction(
                context,
                action,
                realAction,
                WidgetManager.getWidgetSize(widgetSize),
                widgetId,
                widgetIds
            )
        }
    }
}
