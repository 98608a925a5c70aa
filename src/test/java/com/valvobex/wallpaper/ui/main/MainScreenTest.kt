/*
 * Checks the jobs MainActivity handles itself: the notification prompt, drawer entries, the
 * back-press sequence on the home tab, moves from the home feed and the icon tab, and an ad
 * placement's reset. Most checks read either the intent the activity started, through nextStarted,
 * or where its view pager and nav controller stand afterwards. Work the app queues on the main
 * looper is run by idling the looper's shadow, and loads that finish later are awaited with
 * waitFor. homePage is the shared first step: it selects the home tab and returns the MainFragment
 * once its sections list is set.
 */
package com.valvobex.wallpaper.ui.main

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityMainBinding
import app.utils.SPUtils
import com.valvobex.wallpaper.AppDriver.findText
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.icon.fragment.ThemeListFragment
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity
import com.valvobex.wallpaper.ui.detail.views
import com.valvobex.wallpaper.ui.drawer.DrawerFragment
import com.valvobex.wallpaper.ui.feed.PlaceholderViewHolder2
import com.valvobex.wallpaper.ui.feed.TpThemesFragment
import com.valvobex.wallpaper.ui.feed.WallpapersFragment
import com.valvobex.wallpaper.ui.my.MyWallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The main screen's own jobs, reached from the launcher through the splash. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Each test gets a fresh server through this JUnit rule, exposed on the getter.
     */
    @get:Rule
    val server = StandInServer()

    @Test
    fun notificationPromptAsksForThePermissionOnce() {
        val main = mainScreen().get()
        // single() asserts exactly one ColorShareAnimDialog is on the fragment manager when the
        // screen starts. Its positive button is what asks for the permission.
        val prompt = main.supportFragmentManager.fragments.filterIsInstance<ColorShareAnimDialog>().single()
        (prompt.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so work queued by the click has run before the request is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one permission, POST_NOTIFICATIONS, must be requested, and the stored flag must
        // mark the ask as done.
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(SPUtils.getBoolean(ColorShareAnimDialog.KEY_NOTIFICATION_ASKED, false))
    }

    @Test
    fun drawerHistoryOpensTheSavedWallpapers() {
        val controller = mainScreen()
        val main = controller.get()
        // The History entry is found by its string anywhere in the window, drawer included. Its
        // clickable ancestor is then tapped.
        var row = findText(main.window.decorView, main.getString(R.string.my_history))!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()

        // The tap must start MyWallpaperActivity.
        assertEquals(MyWallpaperActivity::class.java.name, nextStarted(controller)?.component?.className)
    }

    @Test
    fun backOnTheHomeTabOpensTheDrawerThenWarnsThenLeaves() {
        val main = mainScreen().get()
        val binding = main.binding as ActivityMainBinding
        binding.bottomNavView.selectedItemId = R.id.tabHome
        // One second of idle lets the tab switch settle before any back press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The first back press on the home tab opens the drawer instead of leaving.
        main.onBackPressed()
        // Nothing draws under Robolectric, so the drawer's slide is stepped here as frames would.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // computeScroll steps the drawer's slide; 20 steps of 50 ms cover one second.
            binding.drawerLayout.computeScroll()
        }
        assertTrue(binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertFalse(main.isFinishing)

        // The second back press, with the drawer open, shows the press-again toast and still does
        // not finish the activity.
        main.onBackPressed()
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)

        // Only the third back press finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /** The home tab's page once its sections are shown. */
    private fun homePage(main: MainActivity): MainFragment {
        (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome
        // Only a resumed MainFragment whose sections are set counts, so callers can index sections
        // at once.
        return waitFor { fragments(main).filterIsInstance<MainFragment>().firstOrNull { it.isResumed && it.sections != null } }!!
    }

    @Test
    fun theThemesTitleOfTheHomeFeedOpensTheThemesPageWhereTheDrawerSwipesOpen() {
        val main = mainScreen().get()
        val home = homePage(main)
        // The mixed feed ("For you", section layout 60) starts with the promotion row, then the themes title row.
        home.binding.viewPager.currentItem = home.sections!!.indexOfFirst { it.layout == 60 }
        // Position 1 of the feed's first RecyclerView is taken as the themes title row.
        // findViewHolderForAdapterPosition gives null until that row is laid out, and the safe
        // cast gives null for any other row type; both keep the wait going. pageType 60 picks the
        // feed of that section.
        val title = waitFor {
            fragments(main).filterIsInstance<WallpapersFragment>().firstOrNull { it.isResumed && it.pageType == 60 }?.view
                ?.let { v -> views(v).filterIsInstance<RecyclerView>().firstOrNull() }
                ?.findViewHolderForAdapterPosition(1) as? PlaceholderViewHolder2
        }!!
        // Tapping the title view is what opens the themes page.
        title.binding.titleView.performClick()

        // Once ThemeListFragment resumes, the nav controller must stand on id_themes_wallpaper,
        // and the drawer's start edge must be unlocked so it can be swiped open there.
        waitFor { fragments(main).filterIsInstance<ThemeListFragment>().firstOrNull { it.isResumed } }!!
        assertEquals(R.id.id_themes_wallpaper, Navigation.findNavController(main, R.id.nav_main).currentDestination?.id)
        val drawer = (main.binding as ActivityMainBinding).drawerLayout
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun drawerIconThemesTurnsTheHomePageToItsIconThemesSection() {
        val main = mainScreen().get()
        val home = homePage(main)
        // single() expects one DrawerFragment. Each RecyclerView in it is scrolled to its last
        // item so the rows at the end get bound views that findText can reach.
        val drawer = fragments(main).filterIsInstance<DrawerFragment>().single().requireView()
        views(drawer).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        shadowOf(Looper.getMainLooper()).idle()
        var row = findText(drawer, main.getString(R.string.drawer_item_eight))!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        // The pager must then stand on a section whose layout is 63.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(63, home.sections!![home.binding.viewPager.currentItem].layout)
    }

    @Test
    fun theIconThemesTabListsThemesWhoseCardOpensTheirIcons() {
        val controller = mainScreen()
        val main = controller.get()
        (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabIcon
        // Takes the first RecyclerView in the resumed TpThemesFragment that already has items.
        val list = waitFor {
            fragments(main).filterIsInstance<TpThemesFragment>().firstOrNull { it.isResumed }?.view
                ?.let { v -> views(v).filterIsInstance<RecyclerView>().firstOrNull { (it.adapter?.itemCount ?: 0) > 0 } }
        }!!
        // The card is the first bound view holder with any view in its tree that has a click
        // listener; that view gets the click.
        val card = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) }
            .first { h -> views(h.itemView).any { it.hasOnClickListeners() } }
        views(card.itemView).first { it.hasOnClickListeners() }.performClick()

        // Tapping the card must start TpThemeDetailActivity.
        assertEquals(TpThemeDetailActivity::class.java.name, nextStarted(controller)?.component?.className)
    }

    /** A placement's reset lets go of the listeners that a screen's load added: that load, ending later, tells them nothing. */
    @Test
    fun aResetPlacementTellsTheListenersOfItsEarlierLoadNothing() {
        val main = mainScreen().get()
        val placement = com.valvobex.wallpaper.misc.ad.NativeAdPlacement.DownloadNative
        // Counts onAdLoaded calls on the listener added before the reset.
        var heard = 0
        placement.load(main, object : adcallback.AdCallback2() {
            override fun onAdLoaded(oid: String) { heard++ }
        })
        // The reset comes right after load is called. The load still ends, so isAdLoaded turns
        // true, yet the earlier listener must never hear of it.
        placement.resetAd()
        // takeIf turns false into null, which keeps waitFor polling until the ad is loaded.
        assertEquals(true, waitFor { placement.isAdLoaded().takeIf { it } })
        assertEquals(0, heard)
    }
}
