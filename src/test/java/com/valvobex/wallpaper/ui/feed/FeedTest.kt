package com.valvobex.wallpaper.ui.feed

import app.databinding.ActivityMainBinding
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.model.Wallpaper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Browsing jobs, from the main screen's tabs. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @get:Rule
    val server = StandInServer()

    private fun catalogKeys(section: String): List<String> {
        val items = JSONObject(File("stubs/apiserver/data/catalog.json").readText()).getJSONArray("items")
        return (0 until items.length()).map { items.getJSONObject(it) }
            .filter { item -> (0 until item.getJSONArray("tags").length()).any { item.getJSONArray("tags").getString(it) == section } }
            .map { it.getString("key") }
    }

    @Test
    fun homeTabShowsTheFirstSectionsWallpapers() {
        val main = mainScreen().get()
        (main.binding as ActivityMainBinding).bottomNavView.selectedItemId = R.id.tabHome
        val shown = waitFor {
            fragments(main).filterIsInstance<WallpapersFragment>().filter { it.isResumed }
                .map { feed -> feed.feedAdapter().currentList.filterIsInstance<Wallpaper>().map { it.key } }
                .firstOrNull { it.isNotEmpty() }
        }
        assertEquals(catalogKeys("glnew_hot"), shown)
    }
}
