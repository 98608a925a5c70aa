/*
 * Covers TpThemeDetailActivity's icon tab with a clock app registered through the package manager
 * shadow. Choosing the icon row for that app pins one launcher shortcut labelled Clock, and
 * opening ChangeIconProxyActivity with the shortcut's intent starts the clock activity and
 * finishes. The icon tab's back view opens IconHelpActivity, and the last pager page of
 * ThemeDetailActivity has a help icon that opens ChatWallpaperHelpActivity, which finishes when
 * its image is tapped. Themes come through a fresh repository talking to the rule's server, and
 * the screens are built with Robolectric while the main looper is idled or polled with waitFor.
 */
package com.valvobex.wallpaper.icon

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.apimodel.toThemeWallpaper
import com.valvobex.wallpaper.data.apimodel.toWallpaper
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.icon.fragment.ChangeIconFragment
import com.valvobex.wallpaper.icon.fragment.ChatWallpaperFragment
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.ui.ChangeIconProxyActivity
import com.valvobex.wallpaper.icon.ui.ChatWallpaperHelpActivity
import com.valvobex.wallpaper.icon.ui.IconHelpActivity
import com.valvobex.wallpaper.icon.ui.ThemeDetailActivity
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity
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

/** A theme's icons pinned as launcher shortcuts that open their apps; the icon help screen. */
@RunWith(RobolectricTestRunner::class)
class IconTest {
    @get:Rule
    val server = StandInServer()

    private lateinit var app: Application
    /**
     * This component is the installed package, the launcher activity and the target the proxy must
     * start.
     */
    private val clock = ComponentName("com.standin.clock", "com.standin.clock.MainActivity")

    @Before
    fun phone() {
        app = RuntimeEnvironment.getApplication()
        // The phone has a clock app on its launcher; the theme's icon targets its package.
        val pm = shadowOf(app.packageManager)
        // Installing the package gives it an ApplicationInfo labelled Clock, which is the name the
        // icon row and shortcut show.
        pm.installPackage(PackageInfo().apply {
            packageName = clock.packageName
            applicationInfo = ApplicationInfo().apply { packageName = clock.packageName; name = "Clock" }
        })
        // The activity is exported and gets a MAIN/LAUNCHER filter on the next line, so launcher
        // queries find it.
        pm.addActivityIfNotPresent(clock).apply { exported = true; nonLocalizedLabel = "Clock" }
        pm.addIntentFilterForActivity(clock, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The theme the stand-in server lists in the themes section, opened on its icon tab. */
    private fun iconTab(): Pair<TpThemeDetailActivity, ChangeIconFragment> {
        // A fresh repository on the application context; the Success cast fails the test if the
        // fetch errors.
        val theme = runBlocking {
            val repository = DefaultWallpapersRepository(WallpapersLocalDataSource(app), WallpapersRemoteDataSource(app))
            (repository.getWallpapers("tp_default", 0, 20) as Result.Success).data.items!!
                .mapNotNull { it.toWallpaper(SectionItem("tp_default", "tp_default"), false) }
                .filterIsInstance<Theme>().first { it.key == "theme_blue" }
        }
        // The detail screen receives the theme under theme_wallpaper and the section key under
        // type_tab.
        val intent = Intent(app, TpThemeDetailActivity::class.java).putExtra("theme_wallpaper", theme).putExtra("type_tab", "tp_default")
        val detail = Robolectric.buildActivity(TpThemeDetailActivity::class.java, intent).setup().get()
        // Page 1 of the ViewPager is the icon tab, and idling lets its fragment be created.
        detail.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // single fails the test if there is no ChangeIconFragment or more than one.
        return detail to fragments(detail).filterIsInstance<ChangeIconFragment>().single()
    }

    @Test
    fun iconChosenForAnInstalledAppIsPinnedAsAShortcutThatOpensTheApp() {
        val (_, tab) = iconTab()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the adapter holds exactly one entry whose app info has resolved, which is
        // the clock app matched to the theme's icon.
        waitFor { tab.adapter.data.singleOrNull()?.appInfo }
        // The list has no size until it is measured and laid out here, and without that no holder
        // exists at position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Clock", row.findViewById<TextView>(R.id.name_text).text.toString())
        // Clicking the row's action button asks for the pinned shortcut.
        row.findViewById<View>(R.id.action_button).performClick()

        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // Pinning may finish after the click returns, so this polls until exactly one pinned
        // shortcut exists.
        val pinned = waitFor { shortcuts.pinnedShortcuts.singleOrNull() }!!
        assertEquals("Clock", pinned.shortLabel.toString())

        // Tapping the shortcut on the home screen opens the proxy, which starts the clock app.
        val proxy = Robolectric.buildActivity(ChangeIconProxyActivity::class.java, pinned.intent).setup().get()
        // The proxy must start exactly the clock component, and then it finishes itself.
        assertEquals(clock, shadowOf(proxy).nextStartedActivity.component)
        assertTrue(proxy.isFinishing)
    }

    @Test
    fun helpButtonOpensTheIconHelp() {
        val (detail, tab) = iconTab()
        // On this tab it is the view with id back that opens the icon help.
        tab.requireView().findViewById<View>(R.id.back).performClick()
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(IconHelpActivity::class.java.name, opened.component?.className)
        val help = Robolectric.buildActivity(IconHelpActivity::class.java, opened).setup().get()
        // startsWith allows text after the help string.
        assertTrue(help.findViewById<TextView>(R.id.text_view).text.startsWith(help.getString(R.string.icon_help)))
    }

    @Test
    fun chatWallpaperHelpOpensFromTheThemesChatTab() {
        // This test uses the theme section and toThemeWallpaper, because ThemeDetailActivity takes
        // a ThemeWallpaper.
        val theme = runBlocking {
            val repository = DefaultWallpapersRepository(WallpapersLocalDataSource(app), WallpapersRemoteDataSource(app))
            (repository.getWallpapers("theme", 0, 20) as Result.Success).data.items!!
                .mapNotNull { it.toThemeWallpaper(SectionItem("theme", "theme")) }
                .filterIsInstance<ThemeWallpaper>().first { it.key == "theme_blue" }
        }
        val detail = Robolectric.buildActivity(ThemeDetailActivity::class.java, Intent(app, ThemeDetailActivity::class.java).putExtra("theme_wallpaper", theme)).setup().get()
        val pager = detail.findViewById<ViewPager2>(R.id.view_pager2)
        // Jumps to the last page with no smooth scroll, and that page holds the chat fragment.
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        shadowOf(Looper.getMainLooper()).idle()
        // Polls until the chat fragment has a view, since the page's fragment is created later.
        val chat = waitFor { fragments(detail).filterIsInstance<ChatWallpaperFragment>().firstOrNull()?.view }!!
        chat.findViewById<View>(R.id.iv_help).performClick()

        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(ChatWallpaperHelpActivity::class.java.name, opened.component?.className)
        val help = Robolectric.buildActivity(ChatWallpaperHelpActivity::class.java, opened).setup().get()
        // Tapping the image closes the help screen.
        help.findViewById<View>(R.id.image_view).performClick()
        assertTrue(help.isFinishing)
    }
}
