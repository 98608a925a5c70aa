/*
 * Loads the widget library for one widget size and publishes it through shared flows. loadData
 * first emits Loading. On the IO dispatcher it then checks each library entry's widgetId against
 * the ids the matching provider has placed, and clears any id that no longer points at a placed
 * widget of the same entry. It finally emits the reversed list to loadRequests and as DataSuccess.
 * Any exception during the scan is swallowed, and the list is still emitted; it is empty if the
 * failure came before it was filled.
 */
package com.valvobex.wallpaper.icon.viewmodel

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.stream.JsonReader
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.icon.GsonProvider
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.provider.Widget2x2Provider
import com.valvobex.wallpaper.widget.provider.Widget4x2Provider
import com.valvobex.wallpaper.widget.provider.Widget4x4Provider
import com.valvobex.wallpaper.widget.widgethelper.WidgetHelperRegistry
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetLibraryViewModel : ViewModel() {

    /**
     * loadResults is a read-only view of the same stream. With no replay, a list emitted while
     * nothing collects is not kept, and the same holds for libraryState.
     */
    val loadRequests = MutableSharedFlow<List<WidgetInfo>>()
    val loadResults = loadRequests.asSharedFlow()

    /** The load states for the library screen: Loading, then DataSuccess with the whole list. */
    val libraryState = MutableSharedFlow<WidgetLibraryState>()

    /** The last state the screen handled. */
    var state: WidgetLibraryState? = null

    /** The library is read in one go, so after a load there is never a further page. */
    var noMoreData: Boolean? = null

    fun loadData(widgetSize: WidgetSize) {
        viewModelScope.launch {
            libraryState.emit(WidgetLibraryState.Loading)
            val list = mutableListOf<WidgetInfo>()
            val sb = StringBuilder()
            try {
                val manager = WidgetManager
                val widgetMap = manager.widgetLibrary
                // The library map is keyed by the size's ordinal. A missing map, a missing key or
                // an empty list skips the scan, and an empty list is emitted.
                val widgets = widgetMap?.get(widgetSize.ordinal)
                if (!widgets.isNullOrEmpty()) {
                    // The scan runs in a child job that loadData joins, so the emits below always
                    // come after it.
                    val job = launch {
                        withContext(Dispatchers.IO) {
                            val appWidgetManager =
                                AppWidgetManager.getInstance(WallpaperApplication.instance)
                            // Each size maps to one provider (SMALL to 2x2, MEDIUM to 4x2, LARGE
                            // to 4x4). The ids returned are the instances the system currently has
                            // for that provider.
                            val widgetIds = when (widgetSize) {
                                WidgetSize.SMALL -> appWidgetManager.getAppWidgetIds(
                                    ComponentName(
                                        WallpaperApplication.instance,
                                        Widget2x2Provider::class.java
                                    )
                                )
                                WidgetSize.MEDIUM -> appWidgetManager.getAppWidgetIds(
                                    ComponentName(
                                        WallpaperApplication.instance,
                                        Widget4x2Provider::class.java
                                    )
                                )
                                WidgetSize.LARGE -> appWidgetManager.getAppWidgetIds(
                                    ComponentName(
                                        WallpaperApplication.instance,
                                        Widget4x4Provider::class.java
                                    )
                                )
                            }
                            widgets.forEach { widget ->
                                if (widget.category != WidgetCategory.PHOTO) {
                                    sb.append("${widget.id},")
                                }
                                val widgetId = widget.widgetId
                                // A widgetId of 0 means the entry is not bound to a placed widget.
                                // A nonzero id that the system no longer reports is reset to 0.
                                if (widgetId != 0) {
                                    if (!widgetIds.contains(widgetId)) {
                                        widget.widgetId = 0
                                    } else {
                                        // The live helper's info wins; the file saved under
                                        // widgetKeyPrefix plus the id is read only when no
                                        // helper is registered.
                                        val widgetInfo = WidgetHelperRegistry.helpers[widgetId]?.widgetInfo
                                            ?: run {
                                                // Fall back to the widget info saved on disk
                                                val key = WidgetManager.widgetKeyPrefix + widgetId
                                                var saved: WidgetInfo? = null
                                                try {
                                                    // getDir with mode 0 (private) creates the directory
                                                    // when it is absent, and the file inside it is named
                                                    // by the key built just above.
                                                    val dir = WallpaperApplication.instance.getDir("saved_objects", 0)
                                                    val file = File(dir, key)
                                                    try {
                                                        if (file.exists() && file.isFile) {
                                                            // The file holds Gson JSON for one WidgetInfo. A
                                                            // read error is printed and leaves saved null, which
                                                            // resets the id below.
                                                            val type = WidgetInfoTypeToken().type
                                                            val gson = GsonProvider.getGson()
                                                            saved = JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                                                                gson.fromJson<WidgetInfo>(
                                                                    reader,
                                                                    type
                                                                )
                                                            }
                                                        }
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                                saved
                                            }
                                        // The binding is kept only when the stored info names the
                                        // same library entry. Otherwise that placed instance shows
                                        // another widget, so this entry's widgetId is cleared.
                                        if (widgetInfo == null) {
                                            widget.widgetId = 0
                                        } else if (widget.id != widgetInfo.id) {
                                            widget.widgetId = 0
                                        }
                                    }
                                }
                            }
                            list.addAll(widgets)
                            if (list.isNotEmpty()) {
                                // Reverses the library order, so entries read as [A, B, C] are
                                // shown as [C, B, A].
                                list.reverse()
                            }
                        }
                    }
                    job.join()
                }
            } catch (_: Exception) {
            }
            loadRequests.emit(list)
            // Set before DataSuccess is emitted, so a collector reacting to it already sees that
            // no further page follows.
            noMoreData = true
            libraryState.emit(WidgetLibraryState.DataSuccess(list))
        }
    }
}
