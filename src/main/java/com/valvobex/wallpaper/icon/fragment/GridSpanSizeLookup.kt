/*
 * Tells a grid layout manager how many spans each position takes, with the rule picked by kind and
 * owner cast to the screen type that kind expects. For the saved, liked and DIY lists, only
 * content items share a row and anything else fills it; kind 0 fills the whole row; any other kind
 * follows the widget adapter's view types.
 */
package com.valvobex.wallpaper.icon.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.ui.my.diy.MyDiyListFragment
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedFragment
import com.valvobex.wallpaper.ui.my.saved.WallpaperSavedFragment
import com.valvobex.wallpaper.widget.fragment.ThemeDetailWidgetFragment

// kind selects which screen's grid this lookup serves; owner is that screen (or its layout manager).
class GridSpanSizeLookup(private val owner: Any, private val kind: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return when (kind) {
            3 -> {
                // getOrNull returns null past the end of the list, so a header, footer or
                // out-of-range position takes all 3 spans, while a Wallpaper takes 1.
                if ((owner as WallpaperSavedFragment).listAdapter.currentList.getOrNull(position) is Wallpaper) 1 else 3
            }
            2 -> {
                if ((owner as WallpaperLikedFragment).listAdapter.currentList.getOrNull(position) is Wallpaper) 1 else 3
            }
            1 -> {
                if ((owner as MyDiyListFragment).listAdapter.currentList.getOrNull(position) is DiyWallpaper) 1 else 3
            }
            // Returns the manager's own span count, so every item fills a full row.
            0 -> (owner as GridLayoutManager).spanCount
            else -> {
                // Items of that view type, and positions 0, 3, 6 and so on, take 2 spans; all
                // others take 1.
                if ((owner as ThemeDetailWidgetFragment).widgetAdapter.getItemViewType(position) == 268436002 || position % 3 == 0)
                    2
                else
                    1
            }
        }
    }

}
