/*
 * Packs constructor arguments into four generic slots and builds the result lazily on each invoke,
 * so every call yields a new fragment or a new search. Tab fragments receive tab position,
 * category page, layout and title as arguments. The regex path returns the first MatchResult at or
 * after the start index, or null.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.valvobex.wallpaper.data.apimodel.ApiSection
import com.valvobex.wallpaper.ui.feed.TpThemesFragment
import com.valvobex.wallpaper.ui.feed.WallpapersFragment
import java.io.Serializable

/**
 * Mode 0 builds a [TpThemesFragment], mode 1 a [WallpapersFragment]; mode 2 reuses the
 * same slots to run a regex search (regex, input, start index).
 */
class TabFragmentFactory private constructor(
    private val mode: Int,
    private val tabPos: Int,
    private val category: Serializable,
    private val section: Any) :
    () -> Any? {

    /**
     * Reorders the arguments into the private constructor. Mode should be 0 or 1, since any other
     * value takes the regex branch, whose casts need a Regex and a CharSequence.
     */
    constructor(tabPos: Int, page: String, section: ApiSection, mode: Int) :
        this(mode, tabPos, page, section)

    /**
     * The start index goes in the tabPos slot, the regex in category and the input in section. For
     * example, Regex("a") on "banana" from index 2 finds the a at index 3.
     */
    constructor(regex: Regex, input: CharSequence, startIndex: Int) :
        this(2, startIndex, regex, input)

    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                val section = section as ApiSection
                val layout = section.layout
                val title = section.title
                val fragment: Fragment = TpThemesFragment()
                val bundle = Bundle()
                bundle.putInt("tab_pos", tabPos)
                bundle.putString("category_page", category as String)
                bundle.putInt("layout", layout)
                bundle.putString("title", title)
                fragment.arguments = bundle
                fragment
            }
            1 -> {
                val section = section as ApiSection
                val layout = section.layout
                val title = section.title
                val fragment: Fragment = WallpapersFragment()
                val bundle = Bundle()
                bundle.putInt("tab_pos", tabPos)
                bundle.putString("category_page", category as String)
                bundle.putInt("layout", layout)
                bundle.putString("title", title)
                fragment.arguments = bundle
                fragment
            }
            else -> (category as Regex).find(section as CharSequence, tabPos)
        }
    }
}
