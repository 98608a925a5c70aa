/*
 * Drives the main screen under Robolectric and checks what its home and themes tabs show against
 * the JSON catalog the server rule serves from. It also checks the routes that a wallpaper push, a
 * promotion card and the category popup take. Each test starts from mainScreen(), switches the
 * bottom navigation or the view pager, then polls with waitFor until a resumed fragment's adapter
 * holds items, since the feed fills in later. Expected keys come from catalogKeys, which reads
 * that same catalog file, so the assertions follow the file rather than fixed lists.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityMainBinding
import app.databinding.MainActivityBinding
import com.valvobex.wallpaper.AppDriver.earlierRun
import com.valvobex.wallpaper.AppDriver.findText
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.launcherIntent
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.WallpapersDataSource
import com.valvobex.wallpaper.icon.adapter.ThemeAdapter
import com.valvobex.wallpaper.icon.fragment.ThemesFragment
import com.valvobex.wallpaper.data.model.promotion.PromotionFeed
import com.valvobex.wallpaper.ui.main.MainActivity
import com.valvobex.wallpaper.ui.main.MainFragment
import com.valvobex.wallpaper.ui.splash.SplashActivity
import com.valvobex.wallpaper.ui.splash.SplashViewModel
import org.json.JSONObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Browsing jobs, from the main screen's tabs. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @get:Rule
    val server = StandInServer()

    /**
     * Keys of the catalog items tagged with [section], in file order, which is the order each test
     * expects the screen to show. An item without the tag drops out, and a section that no item
     * carries gives an empty list. The path is resolved against the directory the test runs in.
     */
    private fun catalogKeys(section: String): List<String> {
        val items = JSONObject(File("stubs/apiserver/data/catalog.json").readText()).getJSONArray("items")
        // Example: items [{key a, tags [x, y]}, {key b, tags [y]}] give [a, b] for section y and
        // [a] for section x.
        return (0 until items.length()).map { items.getJSONObject(it) }
            .filter { item -> (0 until item.getJSONArray("tags").length()).any { item.getJSONArray("tags").getString(it) == section } }
            .map { it.getString("key") }
    }

    @Test
    fun homeTabShowsTheFirstSectionsWallpapers() {
        // get() on the controller gives the set-up MainActivity, and selectedItemId switches the
        // bottom navigation to the home tab.
        val main = mainScreen().get()
        (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome
        // Among the resumed WallpapersFragments, the first whose adapter holds any Wallpaper
        // supplies the keys. Rows of other types are filtered out, and an empty list counts as not
        // ready, so the wait goes on.
        val shown = waitFor {
            fragments(main).filterIsInstance<WallpapersFragment>().filter { it.isResumed }
                .map { feed -> feed.feedAdapter().currentList.filterIsInstance<Wallpaper>().map { it.key } }
                .firstOrNull { it.isNotEmpty() }
        }
        // The first resumed feed must show exactly the glnew_hot items, in catalog order.
        assertEquals(catalogKeys("glnew_hot"), shown)
    }

    /**
     * Depth-first search for the first RecyclerView whose adapter is a ThemeAdapter, or null if
     * there is none. A RecyclerView with any other adapter is still searched as a ViewGroup.
     */
    private fun themeAdapter(view: View): ThemeAdapter? = when {
        view is RecyclerView && view.adapter is ThemeAdapter -> view.adapter as ThemeAdapter
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { themeAdapter(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun themesTabListsTheThemeSection() {
        val main = mainScreen().get()
        // Any null step (no resumed ThemesFragment, no view, no ThemeAdapter, no items yet) makes
        // the block give null, which keeps the wait going.
        val shown = waitFor {
            fragments(main).filterIsInstance<ThemesFragment>().firstOrNull { it.isResumed }?.view
                ?.let { themeAdapter(it) }?.currentList?.filterIsInstance<Wallpaper>()?.map { it.key }?.takeIf { it.isNotEmpty() }
        }
        // The themes tab must list exactly the catalog's theme items, in order.
        assertEquals(catalogKeys("theme"), shown)
    }

    @Test
    fun aWallpaperPushOpensItsPreviewOnTheMainScreen() {
        // The splash gets the wallpaper push type with the key static_green as the push content.
        val launch = launcherIntent()
            .putExtra(SplashViewModel.EXTRA_PUSH_TYPE, WallpapersDataSource.PUSH_TYPE_WALLPAPER)
            .putExtra(SplashViewModel.EXTRA_PUSH_CONTENT, "static_green")
        // The intent the splash starts is used as-is to build MainActivity, so whatever extras the
        // splash passes on reach it.
        val toMain = nextStarted(Robolectric.buildActivity(SplashActivity::class.java, launch).setup())
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // The preview must appear with no tap, so the push alone routes to it. Its arguments hold
        // the Wallpaper as a parcelable under "wallpaper".
        val preview = waitFor { fragments(main).filterIsInstance<WallpaperPreviewFragment>().firstOrNull() }!!
        assertEquals("static_green", BundleCompat.getParcelable(preview.requireArguments(), "wallpaper", Wallpaper::class.java)?.key)
    }

    @Test
    fun theFeedCarriesTheLikedAndSetStateThatTheStoreKept() {
        // earlierRun gives a store and wallpapers of the glnew_hot section. Destructuring takes
        // the first two, so the section must hold at least two.
        val (earlier, wallpapers) = earlierRun("glnew_hot")
        val (blue, green) = wallpapers
        // runBlocking finishes the suspend writes before the main screen is built, so the feed can
        // only learn them from the store.
        runBlocking {
            // Blue is only liked (like state 1, saved to the liked store); green is only set (set
            // = 1, saved to history).
            blue.state.syncLikeState(1)
            earlier.saveLikedWallpaper(blue)
            green.state.set = 1
            earlier.saveWallpaperHistory(green)
        }

        val main = mainScreen().get()
        (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome
        // associateBy indexes the shown wallpapers by key; the !! fails the test if waitFor gave
        // up with null.
        val shown = waitFor {
            fragments(main).filterIsInstance<WallpapersFragment>().filter { it.isResumed }
                .map { feed -> feed.feedAdapter().currentList.filterIsInstance<Wallpaper>() }
                .firstOrNull { it.isNotEmpty() }
        }!!.associateBy { it.key }
        // Blue must come back as 1 to 0 and green as 0 to 1, so each flag is read from its own
        // store and not crossed over.
        assertEquals(1 to 0, shown.getValue(blue.key).state.let { it.likedState to it.set })
        assertEquals(0 to 1, shown.getValue(green.key).state.let { it.likedState to it.set })
    }

    @Test
    fun aPromotionCardOfAnAppNotInstalledOpensItsStorePage() {
        // The stand-in's feed_promotion: one card, "Other app" (com.example.other, referrer "feed").
        val controller = mainScreen()
        val main = controller.get()
        (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome
        // Waits for the home MainFragment once its sections are loaded, then turns its pager to
        // the first section with layout 60. indexOfFirst gives -1 when no section matches.
        val home = waitFor { fragments(main).filterIsInstance<MainFragment>().firstOrNull { it.sections != null } }!!
        (home.binding as MainActivityBinding).viewPager.currentItem = home.sections!!.indexOfFirst { it.layout == 60 }

        // Searches the resumed feed whose first item is a PromotionFeed for the view showing the
        // card's title.
        var row = waitFor {
            fragments(main).filterIsInstance<WallpapersFragment>()
                .firstOrNull { it.isResumed && it.feedAdapter().currentList.firstOrNull() is PromotionFeed }
                ?.view?.let { findText(it, "Other app") }
        }!!
        // findText can return an inner text view, so the loop climbs parents to the first
        // clickable view, which handles the tap.
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        // The started intent must carry the card's store page, with its package as id and its
        // referrer as a query parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other&referrer=feed", nextStarted(controller)?.dataString)
    }

    @Test
    fun theCategoryPopupSwitchesTheHomeTab() {
        val main = mainScreen().get()
        (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome
        // Same wait as above: a MainFragment with its sections loaded.
        val home = waitFor { fragments(main).filterIsInstance<MainFragment>().firstOrNull { it.sections != null } }!!
        val tabs = (home.binding as MainActivityBinding).viewPager
        // Starting from tab 0 makes the final index show a move, unless glnew_live is itself the
        // first section.
        tabs.currentItem = 0
        (home.binding as MainActivityBinding).pageContainer.performClick()

        // Robolectric keeps the latest PopupWindow on the application's shadow; its content is
        // searched for the row reading Live.
        var row = waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.let { findText(it, "Live") } }!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        // Idling the main looper runs any queued work from the click before the pager is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The pager must stand on the index of the section keyed glnew_live.
        assertEquals(home.sections!!.indexOfFirst { it.key == "glnew_live" }, tabs.currentItem)
    }
}
