package com.valvobex.wallpaper.ui.feed

import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.ad.loader.LoaderHelper
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import com.valvobex.wallpaper.widget.utils.DeviceUtils

class BannerViewHolder(
    val binding: LoaderHelper,
    val items: ArrayList<Any>,
    source: String,
    val lifecycle: Lifecycle
) : RecyclerView.ViewHolder(binding.root as RelativeLayout) {

    /**
     * The pager adapter gets the same items list as the banner, so both index the same entries.
     */
    val adapter: WallpaperPagerAdapter = WallpaperPagerAdapter(source, items)

    val indicatorView: IndicatorView = binding.indicatorView as IndicatorView
    val bannerView: BannerViewPager<Any?> = binding.banner as BannerViewPager<Any?>

    init {
        bannerView.setIndicatorGap(DeviceUtils.dpToPx(8))
    }

    /**
     * create(items) runs last, so the indicator, lifecycle, adapter and colours are all set before
     * the pages are built. Calling this again builds the banner again from items.
     */
    fun setupBanner() {
        bannerView.apply {
            setIndicatorView(this@BannerViewHolder.indicatorView)
            setIndicatorSliderRadius(DeviceUtils.dpToPx(3))
            setLifecycleRegistry(this@BannerViewHolder.lifecycle)
            setAdapter(this@BannerViewHolder.adapter)
            setIndicatorSliderColor(
                context.resources.getColor(2131099916),
                context.resources.getColor(2131099915)
            )
            create(items)
        }
    }

    companion object {
        val viewType = 0
    }

}
