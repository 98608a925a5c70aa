/*
 * Each invocation returns a new category adapter bound to the home section tab item layout.
 */
package com.valvobex.wallpaper.ui.main.pop

import app.category.SectionTabAdapter as CategoryAdapter
import com.valvobex.wallpaper.R

private object MainCategoryPopAdapterFactory: () -> CategoryAdapter {
    override fun invoke(): CategoryAdapter {
        return CategoryAdapter(R.layout.layout_playlist_home_section_tab_item)
    }

}
