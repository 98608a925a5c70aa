package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityMainBinding
import app.utils.SPUtils
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.databinding.DialogWallpaperSetAsBinding
import com.valvobex.wallpaper.ui.feed.WallpaperPreDownloadFragment
import com.valvobex.wallpaper.ui.feed.WallpaperPreviewFragment
import com.valvobex.wallpaper.ui.feed.WallpapersFragment
import com.valvobex.wallpaper.ui.rateus.RateUsDialogFragment
import com.valvobex.wallpaper.ui.setas.DialogWallpaperSetAsFragment
import com.valvobex.wallpaper.ui.setas.SetWpSuccessActivity
import databinding.WallpaperDetailTestBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Every view under [root], [root] first. */
internal fun views(root: View): Sequence<View> = sequenceOf(root) +
    ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

internal fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * The app keeps some remote-config reads in process-wide caches (read once, then kept); a new
 * process starts with them unread. Tests that change those keys start from a fresh read.
 */
internal fun forgetCachedRemoteFlags() {
    com.bumptech.glide.cachedIndex = -1
    com.bumptech.glide.cachedFlagF = null
    com.bumptech.glide.cachedFlagH = null
}

/**
 * From the launcher to the home tab, a tap on the wallpaper [key] in whichever section page holds
 * it; gives the main screen and the intent of the screen the tap starts.
 */
internal fun tapInHomeFeed(key: String): Pair<ActivityController<*>, Intent> {
    val controller = mainScreen()
    tapInFeed(controller.get(), key)
    return controller to nextStarted(controller)!!
}

/** On the main screen's home tab, a tap on the wallpaper [key] in whichever section page holds it. */
internal fun tapInFeed(main: com.valvobex.wallpaper.ui.main.MainActivity, key: String) {
    (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome
    fun holder() = fragments(main).filterIsInstance<WallpapersFragment>().firstOrNull { f ->
        f.isResumed && f.feedAdapter().currentList.any { (it as? Wallpaper)?.key == key }
    }
    var feed = waitFor(50) { holder() }
    if (feed == null) {
        // Not on the first section page: swipe through the section pages as a user would.
        val pager = views(main.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().first { it.isShown }
        for (page in 1 until (pager.adapter?.count ?: 0)) {
            pager.currentItem = page
            feed = waitFor(50) { holder() }
            if (feed != null) break
        }
    }
    val position = feed!!.feedAdapter().currentList.indexOfFirst { (it as? Wallpaper)?.key == key }
    val list = views(feed.requireView()).filterIsInstance<RecyclerView>().first()
    list.scrollToPosition(position)
    idle()
    views(list.findViewHolderForAdapterPosition(position)!!.itemView).first { it.hasOnClickListeners() }.performClick()
}

/** The detail screen the home feed opens for [key]. */
internal fun openDetail(key: String): ActivityController<WallpaperDetailTestActivity> {
    val (_, intent) = tapInHomeFeed(key)
    assertEquals(WallpaperDetailTestActivity::class.java.name, intent.component!!.className)
    val detail = Robolectric.buildActivity(WallpaperDetailTestActivity::class.java, intent).setup()
    idle(1000)
    return detail
}

internal fun WallpaperDetailTestActivity.testBinding() = binding as WallpaperDetailTestBinding

/** The set-as sheet on [activity], once it shows. */
internal fun setAsSheet(activity: WallpaperDetailTestActivity) =
    waitFor(30) { fragments(activity).filterIsInstance<DialogWallpaperSetAsFragment>().firstOrNull { it.view != null } }!!

/**
 * From the home feed, the live wallpaper [key] set from its detail screen: the set-as sheet opens the
 * system's live-wallpaper picker with [service] chosen. Gives the detail screen and the picker's intent.
 */
internal fun setLiveFromDetail(key: String, service: Class<*>): Pair<ActivityController<WallpaperDetailTestActivity>, Intent> {
    val detail = openDetail(key)
    detail.get().testBinding().download.performClick()
    setAsSheet(detail.get()).requireView().findViewById<View>(R.id.btn_set).performClick()
    val picker = nextStarted(detail)!!
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
    assertEquals(service.name, androidx.core.os.BundleCompat.getParcelable(picker.extras!!, WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, android.content.ComponentName::class.java)?.className)
    return detail to picker
}

/** Picks the wheel row (0 both, 1 home, 2 lock) and taps Set. */
internal fun setAs(activity: WallpaperDetailTestActivity, row: Int) {
    val sheet = DialogWallpaperSetAsBinding.bind(setAsSheet(activity).requireView())
    sheet.wheelWallpaperSetAs.setSelectedItemPosition(row, false)
    sheet.btnSet.performClick()
}

/** The keys of the stand-in catalog's page [page]: its sections' items in turn, each once. */
internal fun catalogPageKeys(page: String): List<String> {
    val catalog = org.json.JSONObject(java.io.File("stubs/apiserver/data/catalog.json").readText())
    val items = catalog.getJSONArray("items").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    val sections = catalog.getJSONObject("pages").getJSONArray(page).let { a -> (0 until a.length()).map { a.getString(it) } }
    return sections.flatMap { section ->
        items.filter { item -> item.getJSONArray("tags").let { t -> (0 until t.length()).any { t.getString(it) == section } } }.map { it.getString("key") }
    }.distinct()
}

private fun wallpaperOn(which: Int) = shadowOf(WallpaperManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())).getBitmap(which)

/** Detail, quick preview and download, set-as and success page (C1, C2, C3, C11), from a tap in the home feed. */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    @get:Rule
    val server = StandInServer()

    @Before
    fun freshProcess() = forgetCachedRemoteFlags()

    @After
    fun leaveNoCache() = forgetCachedRemoteFlags()

    @Test
    fun feedTapOpensTheWallpapersDetailReadyToApply() {
        val detail = openDetail("static_blue").get()

        assertEquals("static_blue", detail.mainViewModel.selectedWallpaper.value?.key)
        assertTrue(fragments(detail).any { it is PhotoDetailTestFragment && it.isResumed })
        assertTrue(detail.testBinding().download.isShown)
        assertEquals(detail.getString(R.string.setting), detail.testBinding().download.text.toString())
    }

    @Test
    fun detailProcessGroupOpensTheNewDetailScreen() {
        server.remoteConfig { put("wp_detail_process_test", "1") }
        val (_, intent) = tapInHomeFeed("static_blue")

        assertEquals(WallpaperDetailNewActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(WallpaperDetailNewActivity::class.java, intent).setup().get()
        idle(1000)
        assertEquals("static_blue", detail.mainViewModel.selectedWallpaper.value?.key)
    }

    @Test
    fun unlockGroupTapPreviewsThenDownloadsIntoTheDetail() {
        server.remoteConfig { put("unlock_process_test", "true") }
        val controller = mainScreen()
        val main = controller.get()
        tapInFeed(main, "static_blue")

        // The tap opens the quick preview sheet over the feed, showing the wallpaper.
        val preview = waitFor { fragments(main).filterIsInstance<WallpaperPreviewFragment>().firstOrNull { it.isResumed } }!!
        assertEquals("static_blue", preview.wallpaper?.key)
        // The image replaces the transparent placeholder once loaded.
        assertTrue(waitFor { preview.binding.endImage.drawable?.takeIf { it !is android.graphics.drawable.ColorDrawable } } != null)
        // Its download button opens the pre-download sheet; going on from it opens the detail.
        preview.binding.startIcon.performClick()
        val download = waitFor { fragments(main).filterIsInstance<WallpaperPreDownloadFragment>().firstOrNull { it.isResumed } }!!
        views(download.requireView()).first { it.id == R.id.title_text }.performClick()

        val detail = nextStarted(controller)!!
        assertEquals(WallpaperDetailTestActivity::class.java.name, detail.component!!.className)
        assertTrue(fragments(main).none { it is WallpaperPreviewFragment && it.isAdded })
    }

    @Test
    fun applyToHomeScreenSetsTheWallpaperThenAsksForARating() {
        val detail = openDetail("static_blue").get()
        detail.testBinding().download.performClick()
        setAs(detail, 1)

        waitFor { ShadowToast.getTextOfLatestToast() }
        val home = wallpaperOn(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(BitmapFactory.decodeFile("stubs/apiserver/data/files/blue.png").getPixel(0, 0), home.getPixel(home.width / 2, home.height / 2))
        assertNull(wallpaperOn(WallpaperManager.FLAG_LOCK))
        assertEquals(detail.getString(R.string.wallpaper_set_success_msg), ShadowToast.getTextOfLatestToast())
        assertTrue(waitFor(20) { fragments(detail).firstOrNull { it is RateUsDialogFragment } } != null)
    }

    @Test
    fun applyToBothScreensSetsHomeAndLock() {
        val detail = openDetail("static_blue").get()
        detail.testBinding().download.performClick()
        setAs(detail, 0)

        waitFor { wallpaperOn(WallpaperManager.FLAG_SYSTEM) }
        assertTrue(wallpaperOn(WallpaperManager.FLAG_LOCK) != null)
    }

    @Test
    fun successPageFollowsOnceTheRatingWasAsked() {
        server.remoteConfig { put("set_success_page", "1") }
        SPUtils.putBoolean("rate_dialog_shown", true)
        val controller = openDetail("static_blue")
        controller.get().testBinding().download.performClick()
        setAs(controller.get(), 1)

        val next = nextStarted(controller)!!
        assertEquals(SetWpSuccessActivity::class.java.name, next.component!!.className)
        val success = Robolectric.buildActivity(SetWpSuccessActivity::class.java, next).setup().get()
        idle(1000)
        val shown = waitFor { success.listAdapter.currentList.filterIsInstance<Wallpaper>().map { it.key }.ifEmpty { null } }
        // More wallpapers to try: the recommended page, each once.
        assertEquals(catalogPageKeys("more"), shown)
    }
}
