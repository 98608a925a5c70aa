package com.valvobex.wallpaper.ui.detail

import android.view.View
import android.widget.FrameLayout
import app.base.BaseActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

/**
 * Settles the ad container of a detail screen once its native ad has loaded or failed: the
 * container shows only when it holds an ad view (and never for remove-ads subscribers), so an
 * empty container takes no room under the preview. kind 0 is WallpaperDetailTestActivity (bottom
 * banner), 1 WallpaperPreviewActivity (big preview native); a mismatched activity throws
 * ClassCastException.
 */
class DetailAdLayoutAction(
    val activity: BaseActivity<*>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val container: FrameLayout = when (kind) {
            0 -> (activity as WallpaperDetailTestActivity).binding.adLayout
            else -> (activity as WallpaperPreviewActivity).binding.adContainer
        }
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            container.removeAllViews()
        }
        container.visibility = if (container.childCount > 0) View.VISIBLE else View.GONE
    }
}
