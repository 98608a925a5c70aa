package com.valvobex.wallpaper.ui.main

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import app.databinding.ActivityMainBinding
import app.utils.SPUtils
import com.valvobex.wallpaper.AppDriver.findText
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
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
    @get:Rule
    val server = StandInServer()

    @Test
    fun notificationPromptAsksForThePermissionOnce() {
        val main = mainScreen().get()
        val prompt = main.supportFragmentManager.fragments.filterIsInstance<ColorShareAnimDialog>().single()
        (prompt.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(SPUtils.getBoolean(ColorShareAnimDialog.KEY_NOTIFICATION_ASKED, false))
    }

    @Test
    fun drawerHistoryOpensTheSavedWallpapers() {
        val controller = mainScreen()
        val main = controller.get()
        var row = findText(main.window.decorView, main.getString(R.string.my_history))!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()

        assertEquals(MyWallpaperActivity::class.java.name, nextStarted(controller)?.component?.className)
    }

    @Test
    fun backOnTheHomeTabOpensTheDrawerThenWarnsThenLeaves() {
        val main = mainScreen().get()
        val binding = main.binding as ActivityMainBinding
        binding.bottomNavView.selectedItemId = R.id.tabHome
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        main.onBackPressed()
        // Nothing draws under Robolectric, so the drawer's slide is stepped here as frames would.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            binding.drawerLayout.computeScroll()
        }
        assertTrue(binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertFalse(main.isFinishing)

        main.onBackPressed()
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)

        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
