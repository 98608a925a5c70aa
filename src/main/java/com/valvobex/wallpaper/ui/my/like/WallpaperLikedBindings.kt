/*
 * Sets the like button's icon from a wallpaper's state and the remove-ads subscription.
 */
package com.valvobex.wallpaper.ui.my.like

import androidx.appcompat.widget.AppCompatImageView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

object WallpaperLikedBindings {

    @JvmStatic
    fun setLikeIcon(view: AppCompatImageView, state: Int) {
        // State 1 shows the dislike icon. Any other state shows the like icon, using its ads
        // variant unless remove-ads is subscribed.
        val iconRes = if (state == 1) R.drawable.ic_wallpaper_dislike else
            if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                R.drawable.ic_wallpaper_like
            } else R.drawable.ic_wallpaper_like_ads
        view.setImageResource(iconRes)
    }
}
