/*
 * Keeps the app's widget catalogue in memory: a map from size ordinal to WidgetInfo lists, plus a
 * list of unlocked widgets, each read lazily from a JSON file in the app's "saved_objects"
 * directory and then cached. Edits change the live lists first, then take a copy of the map and
 * write that copy on appScope's IO dispatcher. Each placed widget is also stored alone under a
 * "new_widget_<id>" key, and findWidgetInfo falls back to that file when the library holds no
 * entry with the id. The object also holds pixel-size, cell-count and typeface helpers, maps sizes
 * to provider classes, and asks the launcher to pin a widget.
 */
package com.valvobex.wallpaper.widget.manager

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.util.ArrayMap
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.core.content.res.ResourcesCompat
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.appScope
import com.valvobex.wallpaper.icon.GsonProvider
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.provider.Widget2x2Provider
import com.valvobex.wallpaper.widget.provider.Widget4x2Provider
import com.valvobex.wallpaper.widget.provider.Widget4x4Provider
import com.valvobex.wallpaper.widget.receiver.WidgetReceiver
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import com.valvobex.wallpaper.widget.widgethelper.WidgetHelperRegistry
import app.AppContextHolder
import app.util4.AppUtils
import app.utils.SPUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.DateFormatSymbols
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A single process-wide instance, so every cache below lives until the process ends or a field is
 * set back to null.
 */
object WidgetManager {
    /**
     * A value of 0 means not computed yet; scaleByDensity fills it on first use and reuses it
     * after that.
     */
    var density = 0f

    /**
     * Keys are WidgetSize ordinals. The first read parses "widgets_library", and later reads
     * return the cached map. A missing file, a read or parse error, or a null result all give an
     * empty map, so the getter never returns null and callers use !! on it.
     */
    var widgetLibrary: HashMap<Int, MutableList<WidgetInfo>>? = null
        get() {
            if (field != null) return field
            // The outer try also covers the context lookup and getDir. The inner try covers the
            // file read and the Gson parse. Both fall back to an empty map.
            field = try {
                val file = File(AppContextHolder.get().getDir("saved_objects", 0), "widgets_library")
                try {
                    if (file.exists() && file.isFile) {
                        val type = object : TypeToken<HashMap<Int, MutableList<WidgetInfo>>>() {}.type
                        JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                            GsonProvider.getGson().fromJson<HashMap<Int, MutableList<WidgetInfo>>>(
                                reader,
                                type
                            )
                        }
                    } else {
                        HashMap()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    HashMap()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                HashMap()
            }
            // Gson can yield null, for example when the file holds a JSON null, so this keeps the
            // non-null promise the callers rely on.
            if (field == null) {
                field = HashMap()
            }
            return field
        }

    @JvmField
    var unlockWidgets: MutableList<WidgetInfo>? = null

    /**
     * Membership goes through contains, so it uses WidgetInfo's equals. A null widget or any
     * exception counts as locked.
     */
    fun isUnlocked(widgetInfo: WidgetInfo?): Boolean {
        if (widgetInfo == null) return false
        return try {
            val unlocked = getUnlockWidgets().contains(widgetInfo)
            unlocked
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Loads the file once and caches the result, so later calls and unlockWidget work on the same
     * list object. A missing, unreadable or null file gives an empty ArrayList.
     */
    fun getUnlockWidgets(): MutableList<WidgetInfo> {
        unlockWidgets?.let { return it }
        val list: MutableList<WidgetInfo>? = try {
            val file = File(AppContextHolder.get().getDir("saved_objects", 0), "widgets_unlock")
            try {
                if (file.exists() && file.isFile) {
                    val type = object : TypeToken<MutableList<WidgetInfo>>() {}.type
                    JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                        GsonProvider.getGson().fromJson<MutableList<WidgetInfo>>(
                            reader,
                            type
                        )
                    }
                } else {
                    ArrayList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
        val result = list ?: ArrayList()
        unlockWidgets = result
        return result
    }

    /**
     * Built once when the object is initialised, using the default locale at that moment. The
     * array is indexed by the Calendar day constants 1 to 7.
     */
    val weekdays = DateFormatSymbols.getInstance().weekdays

    /**
     * Appends to the cached list without checking for duplicates. It then writes the whole list in
     * the background, passing the same live list object rather than a copy.
     */
    fun unlockWidget(widget: WidgetInfo) {
        if (unlockWidgets == null) {
            unlockWidgets = getUnlockWidgets()
        }
        unlockWidgets?.apply {
            try {
                unlockWidgets!!.add(widget)
            } catch (_: java.lang.Exception) {
            }
            appScope.launch(Dispatchers.IO) {
                saveUnlockWidgetList(this@apply, "widgets_unlock")
            }
        }
    }

    /**
     * Serialises the list to JSON and stores it under key. getUnlockWidgets reads a file by that
     * same key.
     */
    private fun saveUnlockWidgetList(list: List<WidgetInfo>, key: String) {
        AppUtils.saveObjectToFile(AppContextHolder.get(), key, GsonProvider.getGson().toJson(list))
    }

    /**
     * For example, widget 17 is stored under "new_widget_17". removeWidget deletes both the file
     * and the preference entry with this key.
     */
    val widgetKeyPrefix: String = "new_widget_"

    private fun saveLibraryMap(library: Map<Int, List<WidgetInfo>>, key: String) {
        AppUtils.saveObjectToFile(AppContextHolder.get(), key, GsonProvider.getGson().toJson(library))
    }

    /**
     * widgetSize is a raw ordinal here. If the library already has an equal entry, the first such
     * entry takes every field, including the new widgetId. Otherwise the widget itself is
     * appended, creating the list when the size has none. Both paths save a snapshot in the
     * background. A failed per-widget write is ignored.
     */
    fun saveWidgetInfo(widgetId: Int, widget: WidgetInfo, widgetSize: Int) {
        // The per-widget file is written under "new_widget_<id>" before the shared library is
        // touched, so findWidgetInfo can still find this widget from its own file.
        widget.widgetId = widgetId
        try {
            val json = GsonProvider.getGson().toJson(widget)
            AppUtils.saveObjectToFile(AppContextHolder.get(), "$widgetKeyPrefix$widgetId", json)
        } catch (_: Throwable) {
        }

        val widgets = widgetLibrary!![widgetSize]
        if (!widgets.isNullOrEmpty() && widgets.contains(widget)) {
            // Only the first matching entry takes over the new fields
            runCatching {
                widgets.firstOrNull { it == widget }?.let { item ->
                    copyWidgetFields(item, widget, true)
                }
            }
            widgetLibrary!![widgetSize] = widgets
            // The snapshot is taken before launching, so the IO write sees the map as it is now
            // and not later additions or removals.
            val copy = copyLibrary(widgetLibrary!!)
            appScope.launch(Dispatchers.IO) {
                saveLibraryMap(copy, "widgets_library")
            }
        } else {
            val library = widgets ?: ArrayList()
            library.add(widget)
            widgetLibrary!![widgetSize] = library
            val copy = copyLibrary(widgetLibrary!!)
            appScope.launch(Dispatchers.IO) {
                saveLibraryMap(copy, "widgets_library")
            }
        }
    }

    /**
     * Keyed by font name. getTypeface reads it only after fontReady is true.
     */
    val typefaceCache = ArrayMap<String, Typeface?>()
    val fontReady = MutableStateFlow(false)
    /**
     * Returns null instead of throwing when the font resource cannot be loaded.
     */
    fun loadTypeface(context: Context, fontRes: Int): Typeface? {
        return try {
            ResourcesCompat.getFont(context, fontRes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null when the name is null or empty, when fonts are not ready yet, or when the name
     * is absent from the cache. Callers need their own default.
     */
    fun getTypeface(toString: String?): Typeface? {
        if (!toString.isNullOrEmpty()) {
            if (fontReady.value) {
                return typefaceCache[toString]
            }
        }
        return null
    }

    /**
     * Returns at once. InitFontTask runs on the IO dispatcher, and nothing here waits for it.
     */
    fun initFont(context: WallpaperApplication) {
        appScope.launch(Dispatchers.IO) {
            InitFontTask(context).run()
        }
    }

    /** [value] scaled like [scaleByDensity], for callers outside this object. */
    @JvmName("scaleValueByDensity")
    fun scaleByDensity(value: Float): Float = value.scaleByDensity()

    /**
     * densityDpi is clamped to 300..400 and divided by 300, so the factor lies between 1.0 and
     * about 1.333. For example, 480 dpi clamps to 400, so 12f becomes 16f. 240 dpi clamps to 300,
     * which leaves values unchanged.
     */
    fun Float.scaleByDensity(): Float {
        if (density == 0f) {
            var dpi = AppContextHolder.get().resources.displayMetrics.densityDpi
            dpi = if (dpi < 300) 300 else if (dpi > 400) 400 else dpi
            density = dpi / 300f
        }
        return this * density
    }


    /**
     * Shallow copy: a new map and new ArrayLists holding the same WidgetInfo objects. Adding to or
     * removing from the live lists leaves the copy alone, but field edits on items show in both.
     */
    fun copyLibrary(hashMap: HashMap<Int, MutableList<WidgetInfo>>): HashMap<Int, MutableList<WidgetInfo>> {
        val clone = HashMap<Int, MutableList<WidgetInfo>>()
        hashMap.forEach {
            clone[it.key] = ArrayList(it.value)
        }
        return clone
    }

    /**
     * For MEDIUM the shrink is halved: 0.6 becomes 1 - 0.4 / 2 = 0.8. Other sizes keep the scale
     * as given. Both values are capped at 1, so 1.2 gives 1. Both come from the same input, so the
     * pair holds equal numbers.
     */
    fun getSizeScales(scales: Float, widgetSize: WidgetSize): Pair<Float, Float> {
        var landscape = scales
        var port = scales
        if (widgetSize == WidgetSize.MEDIUM) {
            landscape = 1 - (1 - landscape) / 2f
            port = 1 - (1 - port) / 2f
        }
        return Pair(
            if (landscape > 1) 1f else landscape,
            if (port > 1) 1f else port
        )
    }

    /**
     * Takes a size ordinal. Any ordinal that is not SMALL, MEDIUM or LARGE falls back to the 2x2
     * provider.
     */
    fun getProviderClass(size: Int): Class<*> {
        val clazz: Class<*>? = when (size) {
            WidgetSize.SMALL.ordinal -> Widget2x2Provider::class.java
            WidgetSize.MEDIUM.ordinal -> Widget4x2Provider::class.java
            WidgetSize.LARGE.ordinal -> Widget4x4Provider::class.java
            else -> Widget2x2Provider::class.java

        }
        return clazz!!
    }

    /**
     * LARGE always gets 10 cells. MEDIUM gets 3 or 4, and SMALL gets 3 to 6, or 10 below the 16 dp
     * threshold. A wider defaultWidth means fewer cells: for SMALL, a value between dpToPx(18) and
     * dpToPx(22) gives 5.
     */
    fun getCellCount(scale: Float, widgetSize: WidgetSize): Int {
        // Screen width relative to a 360 wide layout
        val defaultWidth = scale * (DeviceUtils.screenWidth / 360f)

        return if (widgetSize == WidgetSize.LARGE) {
            10
        } else if (widgetSize == WidgetSize.MEDIUM) {
            if (defaultWidth >= DeviceUtils.dpToPx(26)) {
                3
            } else {
                4
            }
        } else {
            if (defaultWidth >= DeviceUtils.dpToPx(28)) {
                3
            } else if (defaultWidth >= DeviceUtils.dpToPx(22)) {
                4
            } else if (defaultWidth >= DeviceUtils.dpToPx(18)) {
                5
            } else if (defaultWidth >= DeviceUtils.dpToPx(16)) {
                6
            } else {
                10
            }
        }
    }

    /**
     * Stores widget.copy(), not the caller's object. A new entry is appended, the map is saved,
     * and ConfigEmitter runs for it in the background. If an equal entry already exists, it takes
     * the copy's fields but keeps its own widgetId, because updateId is false.
     */
    fun addWidgetToLibrary(
        widgetSize: WidgetSize,
        widget: WidgetInfo,
        widgetId: Int = 0
    ) {
        val library = widgetLibrary!![widgetSize.ordinal] ?: ArrayList()
        val newWidget = widget.copy()
        if (!library.contains(newWidget)) {
            library.add(newWidget)
            widgetLibrary!![widgetSize.ordinal] = library
            val copy = copyLibrary(widgetLibrary!!)
            appScope.launch(Dispatchers.IO) {
                saveLibraryMap(copy, "widgets_library")
            }
            appScope.launch(Dispatchers.IO) {
                ConfigEmitter(widgetSize, newWidget).run()
            }
        } else {
            library.forEach {
                if (it == newWidget) {
                    updateWidgetInfo(it, newWidget, false, widgetLibrary!!, widgetSize, library)
                    // Leaves after the first equal entry, so any later duplicates are not updated.
                    return
                }
            }
        }
    }

    /**
     * Overwrites item in place, puts library back under its size key, and saves a snapshot. Each
     * call launches its own background write.
     */
    fun updateWidgetInfo(
        item: WidgetInfo,
        newWidget: WidgetInfo,
        updateId: Boolean,
        widgetLibrary: HashMap<Int, MutableList<WidgetInfo>>,
        widgetSize: WidgetSize,
        library: MutableList<WidgetInfo>
    ) {
        copyWidgetFields(item, newWidget, updateId)
        widgetLibrary[widgetSize.ordinal] = library
        val copy = copyLibrary(widgetLibrary)
        appScope.launch(Dispatchers.IO) {
            saveLibraryMap(copy, "widgets_library")
        }
    }

    /**
     * Copies each listed field into the existing object, so every holder of widgetInfo sees the
     * new values. widgetId is copied only when updateId is true.
     */
    fun copyWidgetFields(widgetInfo: WidgetInfo, newWidget: WidgetInfo, updateId: Boolean) {
        if (updateId) {
            widgetInfo.widgetId = newWidget.widgetId
        }
        widgetInfo.photos = newWidget.photos
        widgetInfo.photoPreview = newWidget.photoPreview
        widgetInfo.photoRandom = newWidget.photoRandom
        widgetInfo.photoFrame = newWidget.photoFrame
        widgetInfo.textGravity = newWidget.textGravity
        widgetInfo.text = newWidget.text
        widgetInfo.font = newWidget.font
        widgetInfo.textColor = newWidget.textColor
        widgetInfo.textSize = newWidget.textSize
        widgetInfo.timeUnit = newWidget.timeUnit
        widgetInfo.widgetLayout = newWidget.widgetLayout
        widgetInfo.vip = newWidget.vip
        widgetInfo.dailyQuote = newWidget.dailyQuote
        widgetInfo.bgS = newWidget.bgS
        widgetInfo.bgM = newWidget.bgM
        widgetInfo.bgL = newWidget.bgL
        widgetInfo.bgSec = newWidget.bgSec
        widgetInfo.layoutSec = newWidget.layoutSec
        widgetInfo.imgS = newWidget.imgS
        widgetInfo.imgM = newWidget.imgM
        widgetInfo.imgL = newWidget.imgL
        widgetInfo.dailyQuote = newWidget.dailyQuote
        widgetInfo.category = newWidget.category
        widgetInfo.img = newWidget.img
        widgetInfo.id = newWidget.id
        widgetInfo.dailyPrayer = newWidget.dailyPrayer
        widgetInfo.backgroundL = newWidget.backgroundL
        widgetInfo.backgroundM = newWidget.backgroundM
        widgetInfo.backgroundS = newWidget.backgroundS
        widgetInfo.progressL = newWidget.progressL
        widgetInfo.progressM = newWidget.progressM
        widgetInfo.progressS = newWidget.progressS
        widgetInfo.isRotate = newWidget.isRotate
        widgetInfo.status = newWidget.status
        widgetInfo.ring = newWidget.ring
        widgetInfo.lock = newWidget.lock
        widgetInfo.widgetSize = newWidget.widgetSize
        widgetInfo.icBattery = newWidget.icBattery
        widgetInfo.key = newWidget.key
        widgetInfo.title = newWidget.title
        widgetInfo.type = newWidget.type
        widgetInfo.bg = newWidget.bg
        widgetInfo.is_rotate = newWidget.is_rotate
    }

    /**
     * SMALL or null gives half of (screen width minus 50 dp). MEDIUM and LARGE give screen width
     * minus 40 dp. On a 1080 px screen where 40 dp is 120 px and 50 dp is 150 px, LARGE is 960 and
     * SMALL is 465.
     */
    fun getWidgetWidth(widgetSize: WidgetSize?): Int {
        val screenWidth = AppContextHolder.get().resources.displayMetrics.widthPixels

        return when (widgetSize) {
            WidgetSize.LARGE, WidgetSize.MEDIUM -> screenWidth - DeviceUtils.dpToPxRounded(40)
            else -> (screenWidth - DeviceUtils.dpToPxRounded(50)) / 2
        }
    }

    /**
     * Height starts equal to width, so SMALL and LARGE are square. MEDIUM halves the height, so
     * 960 becomes 960 x 480.
     */
    fun WidgetSize?.getSize(): Pair<Int, Int> {
        val widthPx = getWidgetWidth(this)
        val heightPx = getWidgetWidth(this)
        return Pair(widthPx, if (this == WidgetSize.MEDIUM) heightPx / 2 else heightPx)
    }

    /** The widget's width and height in pixels for [widgetSize] (same as [getSize]). */
    fun getWidgetDimensions(widgetSize: WidgetSize?): Pair<Int, Int> = widgetSize.getSize()

    /**
     * Keeps the library entry but clears its widget id, then deletes the per-widget file and
     * preference key, cancels the helper's alarm and unregisters the helper. An exception at any
     * step silently skips the steps after it.
     */
    fun removeWidget(widgetId: Int, context: Context, size: WidgetSize) {
        try {
            val widgetInfo = findWidgetInfo(widgetId, size.ordinal)
            if (widgetInfo != null) {
                // Setting 0 first means updateWidgetInfo with updateId true also writes 0 into the
                // matching library entry. That matters when findWidgetInfo returned a separate
                // object read from the per-widget file.
                widgetInfo.widgetId = 0
                val hashMap = widgetLibrary!!
                val library = hashMap[size.ordinal]
                if (library != null) {
                    if (library.contains(widgetInfo)) {
                        for (item in library) {
                            if (item == widgetInfo) {
                                updateWidgetInfo(item, widgetInfo, true, hashMap, size, library)
                            }
                        }
                    }
                }
            }
            val key = "$widgetKeyPrefix$widgetId"
            File(AppContextHolder.get().getDir("saved_objects", 0), key).delete()
            // The preference key is removed only when SPUtils has been initialised. Otherwise the
            // step is logged and skipped.
            if (SPUtils.preferences == null) {
                Log.e("SPUtils", "init SHOULD called before any other functions!")
            } else {
                SPUtils.editor.remove(key).apply()
            }
            val helper = WidgetHelperRegistry.helpers[widgetId]
            helper?.apply {
                // The unqualified widgetInfo below is the local value found above, not this helper
                // property, because locals take precedence over receiver members.
                this.widgetInfo = null
                this.cancelAlarm(context, true)
                // Without a stored WidgetInfo there is nothing to redraw.
                this.bindViews(
                    context,
                    widgetInfo ?: return@apply,
                    size
                )
            }
            WidgetHelperRegistry.helpers.remove(widgetId)
        } catch (_: Exception) {
        }
    }

    /**
     * Lookups run one at a time under the lock on WidgetManager::class. The first library entry
     * for that size with a matching widgetId wins. Otherwise the "new_widget_<id>" file is parsed,
     * and a missing or unreadable file gives null.
     */
    fun findWidgetInfo(widgetId: Int, widgetSize: Int): WidgetInfo? {
        synchronized(WidgetManager::class) {
            val widgets = widgetLibrary!![widgetSize]
            if (widgets != null) {
                for (item in widgets) {
                    if (item.widgetId == widgetId) return item
                }
            }
            val key = "$widgetKeyPrefix$widgetId"
            val widgetInfo: WidgetInfo? = try {
                val file = File(AppContextHolder.get().getDir("saved_objects", 0), key)
                try {
                    if (file.exists() && file.isFile) {
                        val type = object : TypeToken<WidgetInfo>() {}.type
                        JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                            GsonProvider.getGson().fromJson<WidgetInfo>(
                                reader,
                                type
                            )
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (widgetInfo != null) {
                return widgetInfo
            }
            return null
        }
    }

    /**
     * Works only on API 26 and later when the launcher supports pinning. Otherwise it returns
     * false. widgetInfo is parked in WidgetReceiver.widgetInfo for the broadcast that follows, and
     * it is cleared again if anything throws. A true result means the pin request was sent, not
     * that the user placed the widget.
     */
    fun requestPinWidget(
        context: FragmentActivity,
        widgetSize: WidgetSize,
        widgetInfo: WidgetInfo
    ): Boolean {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                val result = context.getSystemService(AppWidgetManager::class.java)
                val appWidgetManager = result
                if (appWidgetManager.isRequestPinAppWidgetSupported) {
                    val intent = Intent(context, WidgetReceiver::class.java).apply {
                        action = "android.glitter.widget.action.APPWIDGET_CREATE"
                        putExtra("widgetSize", widgetSize.ordinal)
                    }
                    WidgetReceiver.widgetInfo = widgetInfo
                    val pos = ComponentName(
                        context, when (widgetSize) {
                            WidgetSize.SMALL -> Widget2x2Provider::class.java
                            WidgetSize.MEDIUM -> Widget4x2Provider::class.java
                            WidgetSize.LARGE -> Widget4x4Provider::class.java
                        }
                    )
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras on each call, so the latest size is the one delivered.
                    // FLAG_IMMUTABLE is required for PendingIntents from API 31.
                    val pinPendingIntent = PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    // The same extras bundle is also passed as the pin options.
                    return appWidgetManager.requestPinAppWidget(pos, intent.extras, pinPendingIntent)
                }
            } catch (e: Exception) {
                WidgetReceiver.widgetInfo = null
                e.printStackTrace()
            }
        }
        return false
    }

    /** The size shown on pager page [position] (0 small, 1 medium, 2 large; others medium). */
    fun getWidgetSize(position: Int): WidgetSize = position.toWidgetSize()

    /** The live library map (size ordinal to its widgets), loaded from disk on first use. */
    fun loadLibraryMap(): HashMap<Int, MutableList<WidgetInfo>> = widgetLibrary!!

    /** A snapshot of [map] that a background save can write while the live lists change. */
    fun toSavableMap(map: HashMap<Int, MutableList<WidgetInfo>>): HashMap<Int, MutableList<WidgetInfo>> =
        copyLibrary(map)

    /**
     * 0, 1 and 2 map to SMALL, MEDIUM and LARGE. Any other value, including negatives, gives
     * MEDIUM, whereas getProviderClass falls back to the small provider.
     */
    fun Int.toWidgetSize(): WidgetSize {
        return when (this) {
            0 -> WidgetSize.SMALL
            1 -> WidgetSize.MEDIUM
            2 -> WidgetSize.LARGE
            else -> WidgetSize.MEDIUM
        }
    }

}
