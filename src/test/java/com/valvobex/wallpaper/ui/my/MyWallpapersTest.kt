/*
 * Seeds the local store through earlierRun before the app starts, then opens My wallpapers from
 * the drawer's History entry and checks that its saved and liked pages list what was kept.
 * keysShown polls the resumed fragments for a page's adapter and returns its wallpaper keys once
 * the list is non-empty.
 */
package com.valvobex.wallpaper.ui.my

import android.view.View
import androidx.fragment.app.FragmentActivity
import databinding.ActivityMyWallpaperBinding
import com.valvobex.wallpaper.AppDriver.earlierRun
import com.valvobex.wallpaper.AppDriver.findText
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedFragment
import com.valvobex.wallpaper.ui.my.saved.WallpaperSavedFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** My wallpapers (the drawer's History): the saved and liked pages over what the local store kept. */
@RunWith(RobolectricTestRunner::class)
class MyWallpapersTest {
    @get:Rule
    val server = StandInServer()

    /**
     * [page] maps a fragment to its adapter or null, and the first resumed fragment it maps to an
     * adapter is used. Returns null if no such page shows any wallpapers while waitFor polls.
     */
    private fun keysShown(activity: FragmentActivity, page: (Any) -> FeedAdapter?): List<String>? = waitFor {
        fragments(activity).filter { it.isResumed }.firstNotNullOfOrNull(page)
            ?.currentList?.filterIsInstance<Wallpaper>()?.map { it.key }?.takeIf { it.isNotEmpty() }
    }

    @Test
    fun savedAndLikedPagesListWhatWasKeptBeforeTheAppStarted() {
        val (earlier, wallpapers) = earlierRun("glnew_hot")
        val (blue, green) = wallpapers
        // Blue goes to history before green, and only blue is liked.
        runBlocking {
            earlier.saveWallpaperHistory(blue)
            earlier.saveWallpaperHistory(green)
            earlier.saveLikedWallpaper(blue)
        }

        val main = mainScreen()
        var row = findText(main.get().window.decorView, main.get().getString(R.string.my_history))!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        // The intent the History tap started builds MyWallpaperActivity.
        val mine = Robolectric.buildActivity(MyWallpaperActivity::class.java, nextStarted(main)).setup().get()

        // The saved page lists the later save first: green, then blue.
        assertEquals(listOf(green.key, blue.key), keysShown(mine) { (it as? WallpaperSavedFragment)?.listAdapter })
        (mine.binding as ActivityMyWallpaperBinding).viewPager.setCurrentItem(2, false)
        // The liked page lists only blue.
        assertEquals(listOf(blue.key), keysShown(mine) { (it as? WallpaperLikedFragment)?.listAdapter })
    }
}
