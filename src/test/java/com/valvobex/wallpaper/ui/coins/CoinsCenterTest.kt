/*
 * Opens the coins center from the main screen's drawer and checks three rewards: watching a video,
 * repeated once through the more-coins dialog; a daily check-in paid once per day; and the
 * seven-day check-in. openCoinsCenter sets the phone clock, taps the row, and keeps the started
 * intent in toCoins so a test can rebuild the screen later. The helpers find a reward row's action
 * by its title, let a started ad run through nextStarted, and wait for the header balance to reach
 * an expected value.
 */
package com.valvobex.wallpaper.ui.coins

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valvobex.wallpaper.AppDriver.findText
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.phoneClockFromNow
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The coins center, opened from the drawer of the main screen. */
@RunWith(RobolectricTestRunner::class)
class CoinsCenterTest {
    @get:Rule
    val server = StandInServer()

    /**
     * Set only by openCoinsCenter; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toCoins: Intent

    private fun openCoinsCenter(): ActivityController<CoinsCenterActivity> {
        phoneClockFromNow()
        val main = mainScreen()
        var row = findText(main.get().window.decorView, main.get().getString(R.string.get_coins))!!
        // Climbs from the text to its first clickable ancestor; if none is clickable, the climb
        // ends in a ClassCastException at a parent that is not a View.
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        toCoins = nextStarted(main)!!
        assertEquals(CoinsCenterActivity::class.java.name, toCoins.component!!.className)
        return Robolectric.buildActivity(CoinsCenterActivity::class.java, toCoins).setup()
    }

    private fun action(activity: CoinsCenterActivity, title: String): View {
        // The row is taken two levels above its title text, the level that holds the row's action
        // button.
        val row = waitFor { findText(activity.binding.recyclerView, title)?.parent?.parent as View? }!!
        return row.findViewById(R.id.coins_row_action)
    }

    private fun balance(activity: CoinsCenterActivity) =
        (activity.binding.recyclerView.findViewById<TextView>(R.id.coins_header_balance)).text.toString()

    /**
     * Gives the ad the activity started up to 10 steps to run, without reading the intent.
     */
    private fun playAd(controller: ActivityController<CoinsCenterActivity>) {
        nextStarted(controller, steps = 10)
    }

    /**
     * Waits for the expected text but falls back to the current balance, so a failing assert shows
     * the real value.
     */
    private fun shownBalance(activity: CoinsCenterActivity, expected: String) =
        waitFor(30) { balance(activity).takeIf { it == expected } } ?: balance(activity)

    @Test
    fun watchingAVideoAddsItsRewardAndOneMoreAdRepeatsIt() {
        val controller = openCoinsCenter()
        val activity = controller.get()
        val watch = action(activity, "Watch a video")
        waitFor { watch.takeIf { it.isEnabled } }!!.performClick()
        playAd(controller)

        // The more-coins sheet offers the same reward again for one more ad.
        val more = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CoinMoreReportDialog>().firstOrNull() }!!
        assertEquals("+20", more.requireView().findViewById<TextView>(R.id.more_report_count).text.toString())
        more.requireView().findViewById<View>(R.id.positive_ok).performClick()
        playAd(controller)

        // 40 is the first video's 20 plus 20 more from the repeat ad offered at "+20".
        assertEquals("40", shownBalance(activity, "40"))
    }

    @Test
    fun theDailyCheckInPaysOncePerDay() {
        val controller = openCoinsCenter()
        val activity = controller.get()
        waitFor { action(activity, "Daily check-in").takeIf { it.isEnabled } }!!.performClick()
        playAd(controller)
        // The user declines the offer of one more ad.
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CoinMoreReportDialog>().firstOrNull() }!!.dismiss()
        assertEquals("10", shownBalance(activity, "10"))

        // Back in the coins center the same day: the check-in stays closed.
        controller.pause().stop().destroy()
        val again = Robolectric.buildActivity(CoinsCenterActivity::class.java, toCoins).setup().get()
        // The enabled video action shows the rows are loaded before the check-in's state is read.
        waitFor { action(again, "Watch a video").takeIf { it.isEnabled } }!!
        assertFalse(action(again, "Daily check-in").isEnabled)
        assertEquals("10", balance(again))
    }

    @Test
    fun theSevenDayCheckInPaysTheDaysReward() {
        val controller = openCoinsCenter()
        val activity = controller.get()
        // Here the action sits one level above the title text, unlike the rows that action
        // searches.
        val row = waitFor { findText(activity.binding.recyclerView, "7-day check-in")?.parent as View? }!!
        val checkIn = row.findViewById<View>(R.id.coins_continuous_action)
        waitFor { checkIn.takeIf { it.isEnabled } }!!.performClick()
        playAd(controller)

        val more = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CoinMoreReportDialog>().firstOrNull() }!!
        // The seven-day offer repeats 10, the first day's reward, which is also the whole balance
        // after dismissing it.
        assertEquals("+10", more.requireView().findViewById<TextView>(R.id.more_report_count).text.toString())
        more.dismiss()
        assertEquals("10", shownBalance(activity, "10"))
        assertFalse(checkIn.isEnabled)
    }
}
