/*
 * Robolectric tests of the like button on the detail screen, checked in two places: the likedState
 * of the screen's current wallpaper and the liked list read back from the repository. A first like
 * has to get past the activity the tap starts before it counts, while tapping an already liked
 * wallpaper unlikes it at once. The view-model test builds its own WallpaperLikedViewModel on the
 * same repository, so it exercises load and setWallpaper without the screen.
 */
package com.valvobex.wallpaper.ui.detail

import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.model.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Liking a wallpaper on its detail screen, from a tap in the home feed. */
@RunWith(RobolectricTestRunner::class)
class LikeTest {
    @get:Rule
    val server = StandInServer()

    /**
     * Cached remote flags are cleared so that each test reads them again, as a fresh start of the
     * app would.
     */
    @Before
    fun freshProcess() = forgetCachedRemoteFlags()

    /**
     * runBlocking is needed because getLikedWallpapers suspends. Any non-Success result or missing
     * data gives an empty list, so callers can poll with ifEmpty { null } until a like is stored.
     */
    private fun likedKeys(): List<String> = runBlocking {
        (di.ServiceLocator.wallpapersRepository!!.getLikedWallpapers() as? Result.Success)?.data?.wallpapers?.map { it.key } ?: emptyList()
    }

    @Test
    fun likeAfterTheRewardedAdIsKeptInTheLikedList() {
        val controller = openDetail("static_blue")
        val detail = controller.get()
        detail.testBinding().ivLikeWallpaper.performClick()
        // Not liked until the rewarded ad has paid out.
        assertEquals(0, detail.currentWallpaper!!.state.likedState)
        // The like is only expected once the activity started by the tap has been taken here.
        nextStarted(controller, 30)

        waitFor(30) { ShadowToast.getTextOfLatestToast() }
        assertEquals(detail.getString(R.string.you_liked), ShadowToast.getTextOfLatestToast())
        // This polls until at least one key is stored, then requires exactly static_blue.
        assertEquals(listOf("static_blue"), waitFor(30) { likedKeys().ifEmpty { null } })
        assertEquals(1, detail.currentWallpaper!!.state.likedState)
    }

    /** A like asked for before the wallpaper is known does nothing, and the likes after it still go through. */
    @Test
    fun aLikeBeforeTheWallpaperIsKnownLeavesLaterLikesWorking() {
        val wallpaper = openDetail("static_blue").get().currentWallpaper!!
        val viewModel = com.valvobex.wallpaper.ui.my.like.WallpaperLikedViewModel(di.ServiceLocator.wallpapersRepository!!)
        // This load runs while no wallpaper is set, which is the case under test.
        viewModel.load()
        viewModel.setWallpaper(wallpaper)
        // -1 stays only if the callback never fires, and 1 means the second load reported the
        // wallpaper as liked.
        var liked = -1
        viewModel.addCallback { liked = it }
        viewModel.load()
        assertEquals(1, liked)
    }

    @Test
    fun tappingALikedWallpaperUnlikesItAtOnce() {
        val controller = openDetail("static_blue")
        val detail = controller.get()
        detail.testBinding().ivLikeWallpaper.performClick()
        nextStarted(controller, 30)
        waitFor(30) { likedKeys().ifEmpty { null } }

        // A second tap on a liked wallpaper starts nothing, so the next line can check the state
        // synchronously.
        detail.testBinding().ivLikeWallpaper.performClick()
        assertEquals(0, detail.currentWallpaper!!.state.likedState)
        // takeIf returns null while keys remain, so waitFor keeps polling until the list is empty.
        assertEquals(emptyList<String>(), waitFor(30) { likedKeys().takeIf { it.isEmpty() } })
    }
}
