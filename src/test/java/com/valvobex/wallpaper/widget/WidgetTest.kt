/*
 * Drives home-screen widgets through the app's own screens and providers under Robolectric. phone
 * resets the static state kept by the widget code, ServiceLocator, AppComponentImpl and
 * WorkManager. It also fakes a launcher that accepts pins, allows exact alarms and reports an 80 %
 * battery. pinFromThemeDetail reads the blue theme through the repository, opens its detail screen
 * on the widget page, and taps one widget of a category and then the sheet's add button.
 * placedWidget and launcherUpdates then find the pinned id and ask Widget2x2Provider to draw it.
 * Drawn views are read back from the shadow AppWidgetManager and polled with waitFor; a new bitmap
 * object (!==) marks a redraw.
 */
package com.valvobex.wallpaper.widget

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.valvobex.wallpaper.AppComponentImpl
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.apimodel.toWallpaper
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.icon.fragment.WidgetLibraryFragment
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.ui.GuideWidgetActivity
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity
import com.valvobex.wallpaper.icon.ui.WidgetLibraryActivity
import com.valvobex.wallpaper.widget.fragment.ThemeDetailWidgetFragment
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.provider.Widget2x2Provider
import com.valvobex.wallpaper.widget.receiver.WidgetReceiver
import com.valvobex.wallpaper.widget.utils.CalendarAlarmUtils
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import com.valvobex.wallpaper.widget.widgethelper.WidgetHelperRegistry
import di.ServiceLocator
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog

/** Widgets pinned from a theme's widget tab, drawn and refreshed by their providers; the widget library; the guide; the weather lookup. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    @get:Rule
    val server = StandInServer()

    private lateinit var app: Application
    private lateinit var widgets: AppWidgetManager

    @Before
    fun phone() {
        app = RuntimeEnvironment.getApplication()
        // Each test is a fresh process: the widget objects' static state and WorkManager start anew.
        WidgetHelperRegistry.helpers.clear()
        WidgetManager.widgetLibrary = null
        WidgetManager.unlockWidgets = null
        WidgetReceiver.widgetInfo = null
        ServiceLocator.wallpapersRepository = null
        DeviceUtils.isWifiEnabled = null
        DeviceUtils.currentBatteryLevel = -1
        CalendarAlarmUtils.calendarAlarmIntent = null
        CalendarAlarmUtils.calendarRequestCounter.set(0)
        // Drops AppComponentImpl's private static instance, so the component and its weatherCache
        // are not carried over from an earlier application.
        AppComponentImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Both WorkManagerImpl singletons must be null, or WorkManager.initialize below throws
        // IllegalStateException because WorkManager counts as already initialized.
        for (field in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // WorkManager starts again as the manifest's startup provider starts it, here with the
        // process name that the system gives the app's process and Robolectric leaves unset.
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build())
        widgets = AppWidgetManager.getInstance(app)
        // A launcher that accepts pinned widgets, exact alarms allowed, the battery at 80 %.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
    }

    /** The theme the stand-in server lists in the themes section, as the app reads it. */
    private fun blueTheme(): Theme = runBlocking {
        // Built straight from its local and remote sources, the repository asks the server for the
        // first 20 items of tp_default. A failed result breaks the cast, items the converter
        // rejects are dropped, and first throws if theme_blue is not among the rest.
        val repository = DefaultWallpapersRepository(WallpapersLocalDataSource(app), WallpapersRemoteDataSource(app))
        val items = (repository.getWallpapers("tp_default", 0, 20) as Result.Success).data.items!!
        items.mapNotNull { it.toWallpaper(SectionItem("tp_default", "tp_default"), false) }.filterIsInstance<Theme>().first { it.key == "theme_blue" }
    }

    /** Taps the theme's widget in [category] and the detail sheet's add button; gives the theme screen. */
    private fun pinFromThemeDetail(category: String): TpThemeDetailActivity {
        val intent = Intent(app, TpThemeDetailActivity::class.java).putExtra("theme_wallpaper", blueTheme()).putExtra("type_tab", "tp_default")
        val detail = Robolectric.buildActivity(TpThemeDetailActivity::class.java, intent).setup().get()
        val tab = fragments(detail).filterIsInstance<ThemeDetailWidgetFragment>().single()
        // Page 2 is the widget tab. Idling the main looper lets it load its data before the
        // adapter is searched.
        detail.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        // indexOfFirst gives -1 when no widget of the category is listed. No holder exists for -1,
        // so the !! below fails the test.
        val position = tab.widgetAdapter.data.indexOfFirst { (it as? WidgetInfo)?.category == category }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Nothing draws under Robolectric: the grid is laid out as a frame would lay it out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // The 4000 px height gives every row within that height a holder; a row laid out below it
        // would give null.
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The detail sheet is the latest dialog shown. Its add button leads to the pin, the guide
        // or the permission steps that the tests check.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return detail
    }

    /**
     * single fails when no widget, or more than one, of Widget2x2Provider has been placed.
     */
    private fun placedWidget(): Int = widgets.getAppWidgetIds(ComponentName(app, Widget2x2Provider::class.java)).single()

    /** The launcher asks the provider to draw a newly placed widget, once the app's fonts are ready. */
    private fun launcherUpdates(id: Int) {
        // Polls fontReady until it is true or waitFor(300) gives up; the update below is sent
        // either way.
        waitFor(300) { WidgetManager.fontReady.value.takeIf { it } }
        // Calls onReceive directly with the broadcast a launcher sends for a new widget, with the
        // id in EXTRA_APPWIDGET_IDS.
        Widget2x2Provider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
    }

    /**
     * Gives the text once the widget shows expected. Otherwise it gives waitFor's timeout result,
     * which then fails the caller's assertEquals.
     */
    private fun shownText(id: Int, viewId: Int, expected: String) =
        waitFor { shadowOf(widgets).getViewFor(id)?.findViewById<TextView>(viewId)?.text?.toString()?.takeIf { it == expected } }

    @Test
    fun batteryWidgetPinnedFromAThemeShowsTheLevelAndFollowsTheBattery() {
        pinFromThemeDetail("battery")
        val id = placedWidget()
        launcherUpdates(id)
        assertEquals("80%", shownText(id, R.id.tv, "80%"))
        // The first draw files the pinned widget's info under its id, for later redraws and processes.
        assertTrue(File(app.getDir("saved_objects", 0), "new_widget_$id").readText().contains("theme_blue_battery"))

        // A sticky battery broadcast with level 42 and no scale extra; the widget must follow it
        // to 42%.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42))
        assertEquals("42%", shownText(id, R.id.tv, "42%"))
    }

    @Test
    fun tappingAPlacedWidgetOpensTheLibraryOfItsSize() {
        pinFromThemeDetail("battery")
        val id = placedWidget()
        launcherUpdates(id)
        shownText(id, R.id.tv, "80%")

        // Clicking the root of the inflated RemoteViews runs its click PendingIntent, which starts
        // the widget library.
        shadowOf(widgets).getViewFor(id)!!.findViewById<View>(R.id.root_widget).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WidgetLibraryActivity::class.java.name, opened.component?.className)
        val library = Robolectric.buildActivity(WidgetLibraryActivity::class.java, opened).setup().get()
        // Of the library's size pages, the SMALL one holds the 2x2 widget; single fails if there
        // is not exactly one.
        val page = fragments(library).filterIsInstance<WidgetLibraryFragment>().single { it.widgetSize == WidgetSize.SMALL }
        val listed = waitFor { page.adapter?.data?.map { (it as WidgetInfo).key }?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("theme_blue_battery"), listed)
        // The page carries the id of the widget that was tapped.
        assertEquals(id, page.appWidgetId)

        // Tapping the saved widget pins it once more.
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tapped widget stays, so pinning again leaves two Widget2x2Provider ids.
        assertEquals(2, widgets.getAppWidgetIds(ComponentName(app, Widget2x2Provider::class.java)).size)
    }

    @Test
    fun aLauncherThatCannotPinGetsTheGuide() {
        // Overrides phone's setting, so the add button cannot pin and opens the guide instead.
        shadowOf(widgets).setRequestPinAppWidgetSupported(false)
        val detail = pinFromThemeDetail("battery")
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(GuideWidgetActivity::class.java.name, opened.component?.className)

        val guide = Robolectric.buildActivity(GuideWidgetActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = guide.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The guide is drawn with Compose. The content root's first child is the Compose view, and
        // its merged semantics nodes give every Text shown, flattened into plain strings.
        val texts = (root.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        // The message lists the texts found, so a failure shows what the guide did show.
        assertTrue(texts.toString(), guide.getString(R.string.guide_wallpaper_tip_1) in texts)
    }

    @Test
    fun calendarIsDrawnAndRedrawnAtMidnightAndOnATimeZoneChange() {
        pinFromThemeDetail("calendar")
        val id = placedWidget()
        launcherUpdates(id)
        // The calendar is drawn from its inflated layout into the widget's preview image.
        val preview = { shadowOf(widgets).getViewFor(id)?.findViewById<ImageView>(R.id.ivPreview)?.drawable as? BitmapDrawable }
        // preview looks the view up again on each call, so later waits see the latest draw. The
        // first bitmap is kept so a redraw can be told by identity.
        val first = waitFor { preview() }!!.bitmap

        // The app asks to be woken at the coming midnight, for this machine's date.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single fails unless exactly one scheduled alarm's PendingIntent carries the calendar
        // update action.
        val midnight = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == "android.glitter.widget.action.ACTION_CALENDER_UPDATE" }
        val next = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        // next keeps the current milliseconds, so both times are compared in whole seconds. For
        // example, at 14:37:12.345 today, next is 00:00:00.345 tomorrow, and the alarm must fall
        // in that same second.
        assertEquals(next.timeInMillis / 1000, midnight.triggerAtTime / 1000)

        midnight.operation!!.send()
        // Firing the alarm's PendingIntent must produce a new preview bitmap; identity is
        // compared, not content.
        val second = waitFor { preview()?.bitmap?.takeIf { it !== first } }!!

        // A time-zone change redraws every widget whose content follows the clock.
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        assertTrue(waitFor { preview()?.bitmap?.takeIf { it !== second } } != null)
    }

    /** The phone's location: on and granted to the app. */
    private fun locationOn() {
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private fun here() = Location(LocationManager.NETWORK_PROVIDER).apply {
        latitude = 48.85; longitude = 2.35; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun weatherWidgetLooksUpTheWeatherHereThenIsPinnedAndDrawn() {
        locationOn()
        pinFromThemeDetail("weather")
        // The network provider gets a fix for the app's request.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(here())
        // singleOrNull stays null, and waitFor keeps polling, until exactly one widget has been
        // placed after the location reading.
        val id = waitFor { widgets.getAppWidgetIds(ComponentName(app, Widget2x2Provider::class.java)).singleOrNull() }!!
        val weather = AppComponentImpl.from(app).weatherCache
        // The country name comes from the weather the server answers with; the cached location is
        // the simulated reading.
        assertEquals("Nowhere", weather.getWeather()?.countryName)
        assertEquals(48.85, weather.location!!.latitude, 0.001)

        launcherUpdates(id)
        assertTrue(waitFor { shadowOf(widgets).getViewFor(id)?.findViewById<ImageView>(R.id.ivPreview)?.drawable as? BitmapDrawable } != null)
    }

    @Test
    fun weatherWidgetWithLocationRefusedIsNotPinned() {
        val detail = pinFromThemeDetail("weather")
        // The app explains why it needs the location, then asks; the user refuses.
        val rationale = detail.supportFragmentManager.findFragmentByTag("permission_rationale") as DialogFragment
        (rationale.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the request made from the rationale's positive button reach the shadow
        // activity.
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(detail).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        // Answers as the system would, with both permissions denied.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        // The block never gives a value, so this only lets pending work run for waitFor's full
        // limit of 20 before the checks.
        waitFor(20) { null }

        assertTrue(widgets.getAppWidgetIds(ComponentName(app, Widget2x2Provider::class.java)).isEmpty())
        assertEquals(null, AppComponentImpl.from(app).weatherCache.weather)
    }

    @Test
    fun unlockRedrawsOnlyTheDigitalClockAndAWifiChangeOnlyTheEquipmentPanel() {
        pinFromThemeDetail("digital_clock")
        val clockId = placedWidget()
        launcherUpdates(clockId)
        pinFromThemeDetail("equipment_panel")
        // The panel's id is whichever Widget2x2Provider id is not the clock's.
        val panelId = widgets.getAppWidgetIds(ComponentName(app, Widget2x2Provider::class.java)).single { it != clockId }
        launcherUpdates(panelId)
        val preview = { id: Int -> (shadowOf(widgets).getViewFor(id)?.findViewById<ImageView>(R.id.ivPreview)?.drawable as? BitmapDrawable)?.bitmap }
        val clock = waitFor { preview(clockId) }!!
        val panel = waitFor { preview(panelId) }!!

        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        assertTrue(waitFor { preview(clockId)?.takeIf { it !== clock } } != null)
        // Checked right after the clock's redraw and without waiting: the panel keeps the same
        // bitmap object.
        assertTrue(preview(panelId) === panel)

        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        // Only after the Wi-Fi enabled broadcast must the panel show a new bitmap.
        assertTrue(waitFor { preview(panelId)?.takeIf { it !== panel } } != null)
    }

    @Test
    fun photoWidgetTurnsToItsNextPhotoWhenItsAlarmFiresUntilRemoved() {
        pinFromThemeDetail("photo")
        val id = placedWidget()
        launcherUpdates(id)
        val preview = { (shadowOf(widgets).getViewFor(id)?.findViewById<ImageView>(R.id.ivPreview)?.drawable as? BitmapDrawable)?.bitmap }
        val first = waitFor { preview() }!!

        // Two photos, turned every minute: the provider is woken a minute from now for this widget.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The photo alarm is found by its PendingIntent aimed at Widget2x2Provider, and it carries
        // the widget's id.
        val turn = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == Widget2x2Provider::class.java.name }
        assertEquals(id, shadowOf(turn.operation).savedIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // The alarm is set a minute ahead, less the time the test has taken since; the window
        // tolerates up to 10 s of that.
        assertTrue(turn.triggerAtTime - System.currentTimeMillis() in 50_000L..60_000L)

        turn.operation!!.send()
        assertTrue(waitFor { preview()?.takeIf { it !== first } } != null)

        // Removed from the home screen, the widget stops turning its photos.
        val turning = { alarms.scheduledAlarms.any { shadowOf(it.operation).savedIntent.component?.className == Widget2x2Provider::class.java.name } }
        assertTrue(turning())
        // Delivers the deletion a launcher would send for this id.
        Widget2x2Provider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        // Waits until no alarm aimed at the provider remains scheduled.
        assertTrue(waitFor { (!turning()).takeIf { it } } != null)
    }
}
