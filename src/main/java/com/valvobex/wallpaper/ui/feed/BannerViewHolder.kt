/*
 * Hosts the theme banner row of the feed: a BannerViewPager whose pages come from a
 * WallpaperPagerAdapter, with the current page shown in an IndicatorView. The companion create
 * inflates the layout and copies the non-null items into a new list. The holder hands that one
 * list both to the adapter and to the banner, so page indices line up. The indicator gap is set at
 * construction, but the banner stays empty until setupBanner runs.
 */
package com.valvobex.wallpaper.ui.feed

import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ThemeBannerBinding
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import com.valvobex.wallpaper.widget.utils.DeviceUtils

class BannerViewHolder(
    val binding: ThemeBannerBinding,
    val items: ArrayList<Any>,
    source: String,
    val lifecycle: Lifecycle
) : RecyclerView.ViewHolder(binding.root as RelativeLayout) {

    /**
     * Shares the same items list that setupBanner passes to create, since the adapter looks pages
     * up by position in that list.
     */
    val adapter: WallpaperPagerAdapter = WallpaperPagerAdapter(source, items)

    val indicatorView: IndicatorView = binding.indicatorView
    val bannerView: BannerViewPager<Any?> = binding.banner

    init {
        bannerView.setIndicatorGap(DeviceUtils.dpToPx(8))
    }

    fun setupBanner() {
        bannerView.apply {
            setIndicatorView(this@BannerViewHolder.indicatorView)
            setIndicatorSliderRadius(DeviceUtils.dpToPx(3))
            setLifecycleRegistry(this@BannerViewHolder.lifecycle)
            setAdapter(this@BannerViewHolder.adapter)
            setIndicatorSliderColor(
                android.graphics.Color.parseColor("#FFE0E0E0"),
                android.graphics.Color.parseColor("#FFFF98D7")
            )
            // Runs last, after the indicator, lifecycle registry and adapter are in place.
            create(items)
        }
    }

    companion object {
        val viewType = 0

        /** The theme banner row of the mixed feed, over the given theme wallpapers. */
        @JvmStatic
        fun create(parent: ViewGroup, items: List<*>, source: String, lifecycle: Lifecycle): BannerViewHolder {
            val binding = ThemeBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BannerViewHolder(binding, ArrayList<Any>(items.filterNotNull()), source, lifecycle)
        }
    }

}
