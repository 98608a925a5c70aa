/*
 * Tests ThemeDetailActivity as reached from the main screen's themes tab. A theme whose chat image
 * is null survives a parcel round trip. Applying the lock tab sets only the lock wallpaper from
 * the served image and opens ThemeApplySuccessAct, whose Lottie composition loads. Applying the
 * chat tab inserts one MediaStore row and writes an image whose centre colour matches.
 * openThemeDetail drives the path: it waits for a themes list holding the key, scrolls to the
 * card, taps it, follows nextStarted and builds the detail screen.
 */
package com.valvobex.wallpaper.icon.ui

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.adapter.ThemeAdapter
import com.valvobex.wallpaper.icon.fragment.ChatWallpaperFragment
import com.valvobex.wallpaper.icon.fragment.ThemesFragment
import com.valvobex.wallpaper.icon.fragment.WallpaperscreenFragment
import com.valvobex.wallpaper.ui.detail.idle
import com.valvobex.wallpaper.ui.detail.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Theme detail, from a tap on a theme card in the themes tab. */
@RunWith(RobolectricTestRunner::class)
class ThemeDetailTest {
    @get:Rule
    val server = StandInServer()

    /**
     * Gives the bitmap set on the WallpaperManager shadow for the flag, or null if nothing was
     * set.
     */
    private fun wallpaperOn(which: Int) = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(which)

    /** From the launcher to the themes tab, a tap on the theme [key]; the theme detail screen it opens. */
    private fun openThemeDetail(key: String): ActivityController<ThemeDetailActivity> {
        val controller = mainScreen()
        val main = controller.get()
        // The themes tab is the one the main screen opens on.
        val list = waitFor {
            // Only a resumed ThemesFragment is searched, and only a list whose ThemeAdapter
            // already holds the key, so the wait ends once that list has loaded.
            fragments(main).filterIsInstance<ThemesFragment>().firstOrNull { it.isResumed }?.view?.let { v ->
                views(v).filterIsInstance<RecyclerView>().firstOrNull { rv ->
                    (rv.adapter as? ThemeAdapter)?.currentList?.any { (it as? Wallpaper)?.key == key } == true
                }
            }
        }!!
        // Entries may not be Wallpaper, hence the safe cast; position is the card's index.
        val position = (list.adapter as ThemeAdapter).currentList.indexOfFirst { (it as? Wallpaper)?.key == key }
        // Scrolling and then idling make a holder exist for that position, so the lookup below
        // does not return null.
        list.scrollToPosition(position)
        idle()
        // Taps the first view in the row's tree that has a click listener.
        views(list.findViewHolderForAdapterPosition(position)!!.itemView).first { it.hasOnClickListeners() }.performClick()
        // nextStarted closes any full-screen ad on the way, and !! fails the test if no activity
        // was started.
        val intent: Intent = nextStarted(controller)!!
        assertEquals(ThemeDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(ThemeDetailActivity::class.java, intent).setup()
        idle(1000)
        return detail
    }

    /** A theme without a chat image, as a theme may be, comes back whole from the parcel that carries it between screens. */
    @Test
    fun aThemeWithoutAChatImageComesBackFromItsParcel() {
        // The nulls and Lock(puzzle = null) leave the optional fields empty, and chat must come
        // back null.
        val theme = com.valvobex.wallpaper.data.model.ThemeWallpaper(
            0, com.valvobex.wallpaper.data.model.SectionItem("themes", "Themes"), "theme_blue", "Blue",
            "preview.png", "lock.png", "home.png", null, null, null, com.valvobex.wallpaper.data.model.Lock(puzzle = null)
        )
        val parcel = android.os.Parcel.obtain()
        theme.writeToParcel(parcel, 0)
        // The position is reset to 0 so that createFromParcel reads from the start of what was
        // written.
        parcel.setDataPosition(0)
        val back = com.valvobex.wallpaper.data.model.ThemeWallpaper.createFromParcel(parcel)
        assertEquals("home.png", back.homescreen)
        assertNull(back.chat)
    }

    @Test
    fun applyingTheLockScreenTabSetsTheThemesLockWallpaper() {
        val controller = openThemeDetail("theme_blue")
        val detail = controller.get()
        // screenType 0 picks the lock-screen tab among the resumed WallpaperscreenFragments, with
        // the wait capped at 30 rounds.
        val lockTab = waitFor(30) { fragments(detail).filterIsInstance<WallpaperscreenFragment>().firstOrNull { it.isResumed && it.screenType == 0 } }!!
        lockTab.viewBinding!!.layoutApply.performClick()

        // Runs the screen until applying starts its next activity.
        val applied = nextStarted(controller)
        val lock = wallpaperOn(WallpaperManager.FLAG_LOCK)!!
        // The centre pixel of the lock bitmap must equal the top-left pixel of the served
        // purple.png.
        assertEquals(BitmapFactory.decodeFile("stubs/apiserver/data/files/purple.png").getPixel(0, 0), lock.getPixel(lock.width / 2, lock.height / 2))
        // Only the lock flag gets a bitmap; the home wallpaper stays unset.
        assertNull(wallpaperOn(WallpaperManager.FLAG_SYSTEM))
        assertEquals(ThemeApplySuccessAct::class.java.name, applied?.component?.className)

        // The success page opens with its animation (assets/add_success.json) loaded.
        val success = Robolectric.buildActivity(ThemeApplySuccessAct::class.java, applied).setup().get()
        // Polls until the Lottie animation has a composition.
        assertNotNull(waitFor { success.binding.lottieSuccess.composition })
    }

    @Test
    fun applyingTheChatTabSavesTheChatImageToTheGallery() {
        // The phone's media store: the gallery row the app inserts first, and the bytes it writes there.
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        val written = java.io.ByteArrayOutputStream()
        // The bytes written to the URI of the first insert are captured in written.
        resolver.registerOutputStream(android.net.Uri.parse("content://media/external/images/media/1"), written)
        val controller = openThemeDetail("theme_blue")
        val detail = controller.get()
        val tabs = views(detail.window.decorView).filterIsInstance<androidx.viewpager2.widget.ViewPager2>().first()
        // The chat tab is the pager's last page.
        tabs.currentItem = tabs.adapter!!.itemCount - 1
        val chat = waitFor(30) { fragments(detail).filterIsInstance<ChatWallpaperFragment>().firstOrNull { it.isResumed } }!!
        chat.viewBinding!!.btnApply.performClick()

        // At most 50 rounds, about 5 s of app time.
        val applied = nextStarted(controller, 50)
        // single requires that exactly one gallery row was inserted.
        val row = resolver.insertStatements.single()
        assertEquals("chat_theme_blue.jpg", row.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        val saved = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size())
        // Masking with 0xF0F0F0 drops alpha and the low 4 bits of each channel, so small JPEG
        // shifts still match; for example 0x1A8F7B and 0x128372 both become 0x108070.
        assertEquals(BitmapFactory.decodeFile("stubs/apiserver/data/files/teal.png").getPixel(0, 0) and 0xF0F0F0, saved.getPixel(saved.width / 2, saved.height / 2) and 0xF0F0F0)
        assertEquals(ThemeApplySuccessAct::class.java.name, applied?.component?.className)
    }
}
