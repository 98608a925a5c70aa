package com.valvobex.wallpaper.icon.adapter

import android.view.View
import com.valvobex.ad.loader.LoaderHelper
import com.valvobex.wallpaper.icon.model.ThemePreviewInfo
import com.zhpan.bannerview.BaseViewHolder

/**
 * A page of ThemePreviewAdapter's banner. [adLoader] holds the page's two images (set right
 * after the holder is built, see ThemePreviewAdapter.createViewHolder).
 */
class AdViewHolder(itemView: View) : BaseViewHolder<ThemePreviewInfo>(itemView) {
    lateinit var adLoader: LoaderHelper
}
