/*
 * Handles the widget library grid. A child click deletes a widget from the adapter and from the
 * saved library map, which is keyed by size ordinal and written as JSON to "widgets_library". An
 * item click first requires exact-alarm permission and records the widget as pending on the
 * fragment. After that, a widget that is already placed only shows a toast, and a normal source
 * adds it, going through location permission for weather widgets. A "widget" or "prayer" source
 * binds it to the fragment's appWidgetId, saves it, enqueues an update and finishes every tracked
 * activity.
 */
package com.valvobex.wallpaper.icon.fragment

import android.Manifest
import android.os.Build
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvobex.wallpaper.ActivityHolder
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.icon.GsonProvider
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.manager.WidgetWorkHelper
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.model.WidgetInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util4.AppUtils
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bumptech.glide.requestPermissionsWithRationale

/**
 * Click listeners for the widget library grid.
 */
class WidgetLibraryClickListener(
    private val fragment: WidgetLibraryFragment
) : OnItemChildClickListener, OnItemClickListener {

    override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val f = fragment
        // The item is read before removal, because removal shifts later positions; a null adapter
        // or an item that is not a WidgetInfo ends the click.
        val wi = f.adapter?.data?.get(i) as? WidgetInfo ?: return

        f.adapter?.let { a ->
            if (i < a.data.size) {
                a.data.removeAt(i)
                // After notifyItemRemoved, the range change rebinds the items that moved up so
                // their positions stay current; with 5 items, removing index 1 leaves 4 and
                // rebinds positions 1 to 3.
                a.notifyItemRemoved(i)
                if (a.data.size == 0) {
                    // When the last item is gone, a full refresh follows so the list redraws
                    // empty.
                    a.notifyDataSetChanged()
                }
                a.notifyItemRangeChanged(i, a.data.size - i)
            }
        }

        // Drop the widget from the saved library list of its size
        val size = f.widgetSize
        val map = WidgetManager.loadLibraryMap()
        // A size with no saved entry gets an empty list, so writing it back creates the entry.
        val list = map[size.ordinal] ?: ArrayList()
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            // Only the first entry equal to the clicked widget is removed, so duplicates beyond
            // the first stay in the saved list.
            if (iterator.next() == wi) {
                iterator.remove()
                break
            }
        }
        map[size.ordinal] = list
        val savable = WidgetManager.toSavableMap(map)
        // The file write runs on the IO dispatcher in the application scope, so it finishes even
        // if the fragment goes away.
        AppScopes.appScope().launch(Dispatchers.IO) {
            AppUtils.saveObjectToFile(
                WallpaperApplication.Companion.getInstance(),
                "widgets_library",
                GsonProvider.getGson().toJson(savable)
            )
        }
        // The empty state is shown once the removal leaves no items.
        if (f.adapter?.data.isNullOrEmpty()) {
            f.showEmptyState()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val f = fragment
        val activity = f.activity ?: return
        val wi = adapter.data[i] as WidgetInfo
        val c = wi.category

        // Without exact-alarm permission the click only opens the system settings and adds no
        // widget.
        if (!AppUtils.canScheduleExactAlarms(activity)) {
            AppUtils.openExactAlarmSettings(activity)
            return
        }

        f.pendingLocationWidget = wi

        // A non-zero widgetId means the widget is already placed, so the click only shows a short
        // toast.
        if (wi.widgetId != 0) {
            try {
                Toast.makeText(WallpaperApplication.Companion.getInstance(), 2132017182, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // the toast is optional
            }
        } else if (f.source != "widget" && f.source != "prayer") {
            // Widgets that are not weather widgets are added at once; weather widgets need a
            // location first.
            if (WidgetCategory.WEATHER != c) {
                f.addWidget(activity, wi)
                return
            }
            if (AppUtils.hasFineLocationPermission(activity)) {
                f.requestLocationThenAdd(activity, wi)
            } else {
                // On API 29 and above, the app flags a pending permission request and shows a
                // rationale whose click runs FragmentTask(f, 2); older versions request fine and
                // coarse location directly.
                if (Build.VERSION.SDK_INT >= 29) {
                    WallpaperApplication.Companion.getInstance().isRequestedPermission = true
                    AppUtils.showPermissionRationaleWithClick(
                        activity, activity.getString(2132017952),
                        { FragmentTask(f, 2).invoke() }
                    )
                } else {
                    f.requestPermissionsWithRationale(
                        activity.getString(2132017951),
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
            }
        } else {
            // Any widget already stored under this appWidgetId is removed first, and the id is
            // then reused: with appWidgetId 42, widget 42 is removed and the new widget is saved
            // under the prefix plus 42.
            val oldId = f.appWidgetId
            if (oldId != 0) {
                WidgetManager.removeWidget(oldId, activity, f.widgetSize)
            }
            wi.widgetId = f.appWidgetId
            val size = f.widgetSize
            val widgetId = f.appWidgetId
            wi.widgetId = widgetId

            // Store the widget's data under its widget id
            val key = WidgetManager.widgetKeyPrefix + widgetId
            // A failed save is ignored, and the widget is still added to the library and updated.
            try {
                val json = GsonProvider.getGson().toJson(wi)
                AppUtils.saveObjectToFile(WallpaperApplication.Companion.getInstance(), key, json)
            } catch (e: Throwable) {
                // saving is best effort
            }
            WidgetManager.addWidgetToLibrary(size, wi)

            val act = f.activity
            act?.let {
                // Update work is queued only while the fragment still has an activity; it carries
                // the size ordinal and the bound widget id.
                WidgetWorkHelper.enqueue(
                    it,
                    "android.glitter.widget.action.ACTION_APPWIDGET_UPDATE",
                    "android.glitter.widget.action.ACTION_APPWIDGET_UPDATE",
                    size.ordinal,
                    null,
                    widgetId
                )
            }

            // Close all tracked activities
            val activities = ActivityHolder.activities
            for (tracked in activities) {
                if (!tracked.isFinishing) {
                    tracked.finish()
                }
            }
            // The tracked list is cleared after the loop, so it keeps no references to the
            // finished activities.
            activities.clear()
        }
    }
}
