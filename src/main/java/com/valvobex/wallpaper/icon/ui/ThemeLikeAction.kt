/*
 * Runs one of several UI actions chosen by type against the given activity: type 0 resolves a
 * widget size and returns a new WidgetAdapter, while every other type updates the like icon on a
 * wallpaper detail screen and returns Unit. The target must be the activity class its type branch
 * casts to, or the cast throws. likeState carries a widget size value for type 0 and a like state
 * otherwise.
 */
package com.valvobex.wallpaper.icon.ui

import app.base.BaseActivity
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.ui.detail.WallpaperDetailActivity
import com.valvobex.wallpaper.ui.detail.WallpaperDetailNewActivity
import com.valvobex.wallpaper.ui.detail.WallpaperDetailTestActivity
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedBindings
import com.valvobex.wallpaper.widget.adapter.WidgetAdapter
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetSize
import app.databinding.WallpaperDetailBinding
import app.databinding.WallpaperDetailNewBinding
import databinding.WallpaperDetailTestBinding

class ThemeLikeAction(
    val target: BaseActivity<*>,
    val likeState: Int,
    val type: Int
) : () -> Any {
    override fun invoke(): Any {
        val state = likeState
        val view = target
        return when (type) {
            0 -> {
                // From a widget the value is a size ordinal, otherwise it is resolved by the manager
                val widgetSize = if ("widget" != (view as ThemeSuccessActivity).source) {
                    WidgetManager.getWidgetSize(state)
                } else if (state == WidgetSize.SMALL.ordinal) {
                    WidgetSize.SMALL
                } else if (state == WidgetSize.MEDIUM.ordinal) {
                    WidgetSize.MEDIUM
                } else if (state == WidgetSize.LARGE.ordinal) {
                    WidgetSize.LARGE
                } else WidgetSize.LARGE
                WidgetAdapter(widgetSize, "add_success")
            }
            // Types 1, 2 and any other value differ only in the activity and binding classes; each
            // sets the like icon from state and shows a toast only when state is 1.
            1 -> {
                val binding = (view as WallpaperDetailActivity).binding as WallpaperDetailBinding
                WallpaperLikedBindings.setLikeIcon(binding.ivLikeWallpaper, state)
                if (state == 1) {
                    AppHelpers.toast(view, 2132017513)
                }
                Unit
            }
            2 -> {
                val binding2 = (view as WallpaperDetailNewActivity).binding as WallpaperDetailNewBinding
                WallpaperLikedBindings.setLikeIcon(binding2.ivLikeWallpaper, state)
                if (state == 1) {
                    AppHelpers.toast(view, 2132017513)
                }
                Unit
            }
            else -> {
                val binding3 = (view as WallpaperDetailTestActivity).binding as WallpaperDetailTestBinding
                WallpaperLikedBindings.setLikeIcon(binding3.ivLikeWallpaper, state)
                if (state == 1) {
                    AppHelpers.toast(view, 2132017513)
                }
                Unit
            }
        }
    }
}
