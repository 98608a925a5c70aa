/*
 * Opens the rate-us dialog from the drawer's rate entry, taps a star and then the dialog's message
 * view, and checks which intent the app starts. A four-star rating leads to a store page view; a
 * two-star rating leads to a feedback mail. The rate helper returns the activity along with the
 * started intent, so callers can read strings from it.
 * WallpaperSetAsViewModel.shouldShowRateDialog is read before and after the flow to show that the
 * dialog, once shown, is no longer offered.
 */
package com.valvobex.wallpaper.ui.rateus

import android.content.Intent
import android.view.View
import com.valvobex.wallpaper.AppDriver.findText
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.ui.main.MainActivity
import com.valvobex.wallpaper.ui.setas.WallpaperSetAsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rate-us dialog, opened from the drawer. */
@RunWith(RobolectricTestRunner::class)
class RateUsTest {
    /**
     * Each test gets a fresh server through this JUnit rule.
     */
    @get:Rule
    val server = StandInServer()

    /** Opens the dialog from the drawer, gives [stars] stars and submits; returns what the app started. */
    private fun rate(stars: (RateUsDialogFragment) -> View): Pair<MainActivity, Intent?> {
        // The rate entry is found by its string in the window, and its clickable ancestor gets the
        // tap.
        val main = mainScreen().get()
        var row = findText(main.window.decorView, main.getString(R.string.rate_us))!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        // Waits for the dialog to resume before tapping, so its views are in place.
        val dialog = waitFor { fragments(main).filterIsInstance<RateUsDialogFragment>().firstOrNull()?.takeIf { it.isResumed } }!!
        stars(dialog).performClick()
        // The message view tap is what submits the rating; the started activity is then polled
        // for, and null means nothing started.
        dialog.binding.messageView.performClick()
        return main to waitFor(20) { shadowOf(main).nextStartedActivity }
    }

    @Test
    fun fourStarsLeadToTheStorePageAndASetOffersTheDialogNoMore() {
        // Before any rating the dialog is still offered.
        assertTrue(WallpaperSetAsViewModel.shouldShowRateDialog())
        val (_, started) = rate { it.binding.starFour }

        // Four stars: an ACTION_VIEW intent aimed at the store app's package, with the app's
        // details page as its data.
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals("com.android.vending", started.`package`)
        assertEquals("https://play.google.com/store/apps/details?id=com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k", started.dataString)
        // Once shown, a successful set no longer offers it.
        assertFalse(WallpaperSetAsViewModel.shouldShowRateDialog())
    }

    @Test
    fun twoStarsLeadToTheFeedbackMail() {
        val (main, started) = rate { it.binding.starTwo }

        // Two stars: ACTION_SENDTO to a mailto address taken from the feedback_email string.
        assertEquals(Intent.ACTION_SENDTO, started!!.action)
        assertEquals("mailto:" + main.getString(R.string.feedback_email), started.dataString)
    }
}
