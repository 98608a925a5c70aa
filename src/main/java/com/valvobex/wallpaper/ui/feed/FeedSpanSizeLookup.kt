/*
 * Sets how many grid columns each feed cell spans, depending on what sits at that position. The
 * kind picks the host whose adapter list is read: 0 is TpThemesFragment, 1 is WallpapersFragment,
 * anything else is SetWpSuccessActivity. Items that are not themes or wallpapers always fill a
 * whole row.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.recyclerview.widget.GridLayoutManager

import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.ui.setas.SetWpSuccessActivity

class FeedSpanSizeLookup : GridLayoutManager.SpanSizeLookup {
    val layoutManager: GridLayoutManager
    val target: Any
    val kind: Int

    constructor(target: Any, layoutManager: GridLayoutManager, kind: Int) : super() {
        this.kind = kind
        this.target = target
        this.layoutManager = layoutManager
    }

    override fun getSpanSize(position: Int): Int {
        val manager = this.layoutManager
        val obj = this.target
        when (this.kind) {
            0 -> {
                // Themes take half a row, everything else spans the full row
                return if ((obj as TpThemesFragment)
                        .listAdapter.currentList.getOrNull(position) is Theme
                ) {
                    // With spanCount 6 a theme takes 3 columns, so two themes share a row.
                    manager.spanCount / 2
                } else {
                    manager.spanCount
                }
            }

            1 -> {
                val feedItem: FeedItem = (obj as WallpapersFragment)
                    .listAdapter.getItem(position)
                return if (feedItem is Wallpaper) {
                    // effectGrid is the number of wallpapers per row and must be non-zero: with
                    // spanCount 6 and effectGrid 3 each takes 2 columns.
                    manager.spanCount / feedItem.sectionItem.effectGrid
                } else {
                    manager.spanCount
                }
            }

            else -> {
                // Unlike kind 0, indexing here throws for a position outside the list.
                val feedItem2: FeedItem = (obj as SetWpSuccessActivity)
                    .listAdapter.currentList[position]
                return if (feedItem2 is Wallpaper) {
                    manager.spanCount / feedItem2.sectionItem.effectGrid
                } else {
                    manager.spanCount
                }
            }
        }
    }
}
