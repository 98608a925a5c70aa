/*
 * Walks a user from the main screen's themes tab to a theme pack's detail screen and checks that
 * applying the pack's wallpaper to the home screen puts its image on the system wallpaper, after
 * which the success page opens. Each screen change is followed by reading the intent the current
 * activity started with nextStarted and building the next activity from it, so each screen is
 * driven separately. The StandInServer rule is active for the whole test.
 */
package com.valvobex.wallpaper.icon.ui

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.icon.fragment.WallpaperFragment
import com.valvobex.wallpaper.ui.detail.idle
import com.valvobex.wallpaper.ui.detail.views
import com.valvobex.wallpaper.ui.feed.TpThemesFragment
import com.valvobex.wallpaper.ui.setas.TpWallpaperSetFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Theme pack detail, from a tap on a theme pack in the themes tab. */
@RunWith(RobolectricTestRunner::class)
class TpThemeDetailTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun packWallpaperAppliedToTheHomeScreen() {
        val controller = mainScreen()
        val main = controller.get()
        // The theme packs are the themes tab's second page.
        val pager = waitFor { views(main.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().firstOrNull { (it.adapter?.count ?: 0) > 1 } }!!
        pager.currentItem = 1
        // The pack list is the first RecyclerView in the TpThemesFragment's view holding more than
        // one item.
        val packs = waitFor { fragments(main).filterIsInstance<TpThemesFragment>().firstOrNull()?.view?.let { v -> views(v).filterIsInstance<RecyclerView>().firstOrNull { (it.adapter?.itemCount ?: 0) > 1 } } }!!
        // findViewHolderForAdapterPosition gives null for rows not laid out, so only bound cards
        // are searched, and the first one with a clickable view is taken.
        val card = (0 until packs.adapter!!.itemCount).mapNotNull { packs.findViewHolderForAdapterPosition(it) }
            .first { h -> views(h.itemView).any { it.hasOnClickListeners() } }
        views(card.itemView).first { it.hasOnClickListeners() }.performClick()
        val intent: Intent = nextStarted(controller)!!
        assertEquals(TpThemeDetailActivity::class.java.name, intent.component!!.className)

        // setup() takes the detail activity through create, start and resume, and idle(1000) then
        // advances the main looper one second so posted work runs.
        val detailController = Robolectric.buildActivity(TpThemeDetailActivity::class.java, intent).setup()
        val detail = detailController.get()
        idle(1000)
        // Only a resumed WallpaperFragment counts, so the wallpaper tab is the one on screen.
        val wallpaperTab = waitFor { fragments(detail).filterIsInstance<WallpaperFragment>().firstOrNull { it.isResumed } }!!
        wallpaperTab.binding.titleView.performClick()
        val sheet = waitFor { fragments(detail).filterIsInstance<TpWallpaperSetFragment>().firstOrNull { it.view != null } }!!
        sheet.binding.flagHome.performClick()

        // The shadow WallpaperManager keeps the bitmap set for each flag, which getBitmap reads
        // back.
        val wm = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
        val home = waitFor { wm.getBitmap(WallpaperManager.FLAG_SYSTEM) }!!
        // The pack's wallpaper (its wallContent image) is on the home screen, then its success page opens.
        assertEquals(BitmapFactory.decodeFile("stubs/apiserver/data/files/blue.png").getPixel(0, 0), home.getPixel(home.width / 2, home.height / 2))
        // 50 is passed as nextStarted's steps argument while waiting for the success page.
        assertEquals(ThemeSuccessActivity::class.java.name, nextStarted(detailController, 50)?.component?.className)
    }
}
