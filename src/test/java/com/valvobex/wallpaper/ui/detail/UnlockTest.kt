/*
 * Robolectric tests of the unlock label on a locked detail screen, where locking is switched on
 * through the wp_locked_test remote config value. The rewarded path checks that the apply button
 * replaces the label and that a fresh screen for the same wallpaper still needs no unlock. The
 * no-fill path checks that the screen stays locked and shows an error toast. Flags and the
 * rewarded fill are reset around every test so that none of them carries over.
 */
package com.valvobex.wallpaper.ui.detail

import adstandin.AdStandIn
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Unlocking a locked wallpaper on its detail screen, from a tap in the home feed. */
@RunWith(RobolectricTestRunner::class)
class UnlockTest {
    @get:Rule
    val server = StandInServer()

    @Before
    fun lockedWallpapersOn() {
        forgetCachedRemoteFlags()
        // The flag is set before any screen opens, and the cleared cache makes the app read it.
        server.remoteConfig { put("wp_locked_test", "true") }
    }

    @After
    fun reset() {
        forgetCachedRemoteFlags()
        // A null fill drops the override that noRewardedAdLeavesTheWallpaperLocked sets.
        AdStandIn.setFill(AdStandIn.Format.REWARDED, null)
    }

    @Test
    fun rewardedAdUnlocksTheWallpaperForGood() {
        val controller = openDetail("static_red_ad")
        val detail = controller.get()
        assertTrue(detail.testBinding().tvUnlock.isShown)
        assertEquals(detail.getString(R.string.wp_details_unlock), detail.testBinding().tvUnlock.text.toString())

        detail.testBinding().tvUnlock.performClick()
        nextStarted(controller, 30)

        // Rewarded: the set-as sheet opens and the apply button replaces the unlock label.
        setAsSheet(detail)
        assertTrue(detail.testBinding().download.isShown)
        assertFalse(detail.testBinding().tvUnlock.isShown)
        // The unlock outlives the screen: opened again later, the wallpaper needs no unlock.
        controller.pause().stop().destroy()
        val again = openDetail("static_red_ad").get()
        assertFalse(again.mainViewModel.needsUnlock())
        assertTrue(again.testBinding().download.isShown)
    }

    @Test
    fun noRewardedAdLeavesTheWallpaperLocked() {
        // With false, no rewarded ad is filled.
        AdStandIn.setFill(AdStandIn.Format.REWARDED, false)
        val controller = openDetail("static_red_ad")
        val detail = controller.get()

        detail.testBinding().tvUnlock.performClick()
        // The toast is the only sign of the failure, so the test waits for it rather than for a
        // started activity.
        waitFor(50) { ShadowToast.getTextOfLatestToast() }

        // A missing ad is reported with the no-network message, and the progress bar must be
        // hidden again.
        assertEquals(detail.getString(R.string.local_error_no_network), ShadowToast.getTextOfLatestToast())
        assertFalse(detail.testBinding().progressUnlockBar.isShown)
        assertTrue(detail.mainViewModel.needsUnlock())
        assertTrue(detail.testBinding().tvUnlock.isShown)
    }
}
