/*
 * Builds a fresh ThemesFragment on each call. It passes tab position, category page and layout
 * under the same keys the tab factory uses, but without a title.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class ThemesFragmentFactory(
    private val tabPos: Int,
    private val category: String,
    private val layout: Int) : () -> Fragment {

    override fun invoke(): Fragment {
        val fragment: Fragment = ThemesFragment()
        val bundle = Bundle()
        bundle.putInt("tab_pos", tabPos)
        bundle.putString("category_page", category)
        bundle.putInt("layout", layout)
        fragment.arguments = bundle
        return fragment
    }
}
