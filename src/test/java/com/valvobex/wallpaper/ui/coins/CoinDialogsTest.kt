package com.valvobex.wallpaper.ui.coins

import adstandin.AdScreen
import android.os.Bundle
import androidx.core.os.bundleOf
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import app.coins.ui.TaskViewHolder
import app.databinding.ActivityMainBinding
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.phoneClockFromNow
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.model.args.WatchVideoArgs
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The coin dialogs over the main screen: the 7-day check-in of the check-in tab, with the streak
 * rule it rests on, and the new-user reward and the watch-a-video coins sheet, which nothing in the
 * app opens.
 */
@RunWith(RobolectricTestRunner::class)
class CoinDialogsTest {
    @get:Rule
    val server = StandInServer()

    /** The 7-day check-in, which the main screen's check-in tab holds. */
    private fun showDialog(main: MainActivity): ContinuousCheckInDialogFragment {
        (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabMe
        return waitFor { fragments(main).filterIsInstance<ContinuousCheckInDialogFragment>().firstOrNull { it.isResumed && it.adapter.itemCount == 7 } }!!
    }

    @Test
    fun dayOnePaysItsRewardOnceThatDay() {
        phoneClockFromNow()
        val main = mainScreen().get()
        val dialog = showDialog(main)
        dialog.binding.checkInTV.performClick()

        assertEquals("10", waitFor { dialog.binding.coinsTV.text.toString().takeIf { it == "10" } })
        assertEquals(1, dialog.adapter.completedCount)
        // Closed for the rest of the day.
        assertFalse(dialog.binding.checkInTV.isEnabled)
    }

    /** A closed check-in hears the rewarded ad no more: the next day's check-in pays that day's coins alone. */
    @Test
    fun theNextDaysCheckInPaysOnlyThatDaysCoins() {
        phoneClockFromNow()
        val controller = mainScreen()
        val main = controller.get()
        val first = showDialog(main)
        first.binding.checkInTV.performClick()
        // Through the rewarded ad when it had loaded by then; closed for the rest of the day.
        nextStarted(controller, 20)
        waitFor { first.binding.checkInTV.takeUnless { it.isEnabled } }
        first.dismiss()
        waitFor { first.takeIf { it.isDetached || !it.isAdded } }
        // The next day: the first check-in was yesterday.
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("wallpapers_local", 0).edit()
            .putLong("last_continuous_check_in_time", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS).commit()
        runBlocking { DefaultWallpapersRepository.getInstance(app).refreshContinuousCheckInStatus() }
        (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome
        val second = showDialog(main)
        waitFor { second.binding.checkInTV.takeIf { it.isEnabled } }
        waitFor(10) { null }
        val balance = second.binding.coinsTV.text.toString().toInt()
        // The rewarded ad goes on screen and closes, and the coins are saved: day two's 20.
        second.binding.checkInTV.performClick()
        nextStarted(controller, 50)
        waitFor(30) { null }
        assertEquals(balance + 20, second.binding.coinsTV.text.toString().toInt())
    }

    /** The seventh day, the dialog's one big row, shows its title as the title and "+70" as the reward. */
    @Test
    fun theBigDaySevenRowShowsItsTitleAndReward() {
        phoneClockFromNow()
        val dialog = showDialog(mainScreen().get())
        dialog.binding.recyclerView.scrollToPosition(6)
        val row = waitFor { dialog.binding.recyclerView.findViewHolderForAdapterPosition(6) as TaskViewHolder? }!!
        assertEquals("Day 7", row.titleView.text.toString())
        assertEquals("+70", row.valueView.text.toString())
    }

    /** Checks in with the last check-in [daysAgo] days back, after [streak] days in a row; gives the new streak. */
    private fun checkInAfter(daysAgo: Int, streak: Int): Int {
        phoneClockFromNow()
        val now = System.currentTimeMillis()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("wallpapers_local", 0).edit()
            .putLong("last_continuous_check_in_time", now - daysAgo * DateUtils.DAY_IN_MILLIS)
            .putInt("continuous_check_in_days", streak).commit()
        val repository = DefaultWallpapersRepository.getInstance(app)
        runBlocking { repository.refreshContinuousCheckInStatus() }
        repository.continuousCheckIn()
        return runBlocking { repository.getContinuousCheckInDays() }
    }

    @Test
    fun aCheckInTheNextDayExtendsTheStreakAMissedDayRestartsIt() {
        assertEquals(3, checkInAfter(daysAgo = 1, streak = 2))
        assertEquals(1, checkInAfter(daysAgo = 2, streak = 2))
        assertEquals(1, checkInAfter(daysAgo = 1, streak = 7))
    }

    @Test
    fun theNewUserRewardIsClaimedOnce() {
        val main = mainScreen().get()
        var result: Bundle? = null
        main.supportFragmentManager.setFragmentResultListener("new_user_reward_claimed", main) { _, bundle -> result = bundle }
        val dialog = NewUserRewardDialogFragment()
        dialog.arguments = bundleOf("value_claimed" to 100, "source" to "main")
        dialog.show(main.supportFragmentManager, "new_user")
        waitFor { dialog.takeIf { it.isResumed } }!!
        assertEquals("+100", dialog.binding.rewardText.text.toString())
        val balance = dialog.binding.firstText
        val claim = dialog.binding.claimButton
        claim.performClick()

        assertEquals("100", waitFor { balance.text.toString().takeIf { it == "100" } })
        assertEquals(100, result?.getInt("value_claimed"))
        assertFalse(claim.isEnabled)
        val viewModel = dialog.viewModel
        viewModel.claim()
        assertEquals(100, waitFor(5) { viewModel.coinsBalance.value?.takeIf { it != 100 } } ?: viewModel.coinsBalance.value)
    }

    @Test
    fun theWatchVideoSheetAsksForTheRewardedVideoAndCloses() {
        val main = mainScreen().get()
        val sheet = CoinsFragment()
        sheet.arguments = bundleOf("arguments_args" to WatchVideoArgs("main", 50, 30, null))
        sheet.show(main.supportFragmentManager, "watch_video")
        val view = waitFor { sheet.view?.takeIf { sheet.isResumed } }!!
        assertEquals("You got 30 coins", view.findViewById<TextView>(R.id.new_coins_title).text.toString())
        // Only what the tap starts counts.
        while (shadowOf(main).nextStartedActivity != null) continue
        view.findViewById<View>(R.id.positive_ok).performClick()

        // The rewarded video loads and goes on screen over the main screen; the sheet is gone.
        val ad = waitFor { shadowOf(main).nextStartedActivity }!!
        assertTrue(AdScreen::class.java.isAssignableFrom(Class.forName(ad.component!!.className)))
        waitFor { sheet.takeUnless { it.isAdded } }
        assertFalse(sheet.isAdded)
    }
}
