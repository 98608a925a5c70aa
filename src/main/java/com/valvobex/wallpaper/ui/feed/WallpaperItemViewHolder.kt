/*
 * Binds a wallpaper grid cell. It sizes the icon and subtitle from the cell size for the
 * wallpaper's effectGrid and picks text sizes and title padding for a two-column grid or any other
 * grid. Clicks on the whole cell go to the supplied callback. Layout params are built once per
 * grid size and reused from GridItemSizes.layoutParamsCache.
 */
package com.valvobex.wallpaper.ui.feed

import android.util.TypedValue
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.data.model.Wallpaper
import app.databinding.TextImageBinding

class WallpaperItemViewHolder(val binding: TextImageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(wallpaper: Wallpaper, onItemClick: (Wallpaper) -> Unit) {
        // Flushes pending data-binding changes before sizes and padding are set by hand.
        binding.executePendingBindings()

        val context = binding.root.context
        val effectGrid = wallpaper.sectionItem.effectGrid

        // Layout params are cached per grid size: the icon is a square of 57% of the item width,
        // the subtitle gets 32% of the item height.
        val cache = GridItemSizes.layoutParamsCache
        // A missing key and a stored null are handled alike: both rebuild the params.
        var params = if (cache.containsKey(effectGrid)) cache.get(effectGrid) else null
        if (params == null) {
            val (width, height) = GridItemSizes.getItemSize(context, effectGrid)
            // Example: a 300 by 200 px cell gives a 171 px square icon and a 64 px subtitle
            // height; toInt truncates the float products.
            val iconSize = (width * 0.57f).toInt()
            params = Pair(
                LinearLayout.LayoutParams(iconSize, iconSize),
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (height * 0.32f).toInt()
                )
            )
            // The same LayoutParams objects are then assigned to every cell of this grid size.
            cache.put(effectGrid, params)
        }

        val titleView = binding.titleText
        val subtitleView = binding.subtitleText

        // Only a grid value of exactly 2 uses the two-column sizes; 1, 3 or any other value falls
        // to the default sizes.
        when (effectGrid) {
            2 -> {
                subtitleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    GridItemSizes.getSizeProvider().subtitleSizeTwoColumns
                )
                titleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    GridItemSizes.getSizeProvider().titleSizeTwoColumns
                )

                val padding = GridItemSizes.getSizeProvider().titlePaddingTwoColumns
                titleView.setPadding(padding.left, padding.top, padding.right, padding.bottom)
            }

            else -> {
                subtitleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    GridItemSizes.getSizeProvider().subtitleSize
                )
                titleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    GridItemSizes.getSizeProvider().titleSize
                )

                val padding = GridItemSizes.getSizeProvider().titlePadding
                titleView.setPadding(padding.left, padding.top, padding.right, padding.bottom)
            }
        }

        binding.iconView.layoutParams = params.first
        subtitleView.layoutParams = params.second
        // The listener is replaced on each bind, so a recycled cell reports its current wallpaper.
        binding.root.setOnClickListener { onItemClick.invoke(wallpaper) }
    }

    companion object {
        val viewType = 0
    }
}
