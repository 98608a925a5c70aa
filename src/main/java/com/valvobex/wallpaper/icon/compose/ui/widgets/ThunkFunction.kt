/*
 * Builds a no-argument function chosen by kind. The function casts target to the type that kind
 * expects, and the cast runs only when the function is invoked. Kinds 0, 1 and 4 run side effects
 * and return Unit. Kinds 2, 3 and 5 return a view-model factory for their activity. Kind 6 returns
 * an array iterator, and any other kind returns target unchanged.
 */
package com.valvobex.wallpaper.icon.compose.ui.widgets

import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.ui.detail.child.VideoDetailTestFragment
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.my.MyWallpaperActivity
import com.valvobex.wallpaper.ui.my.MyWallpaperViewModel
import com.valvobex.wallpaper.ui.my.diy.MyDiyListFragment
import com.valvobex.wallpaper.ui.subscribe.SubscribeActivity
import wallpaper.util.WallpaperUtils
import kotlin.Unit
import kotlin.jvm.functions.Function0
import app.util4.AppUtils

fun ThunkFunction(target: Any?, kind: Int): () -> Any? = when (kind) {
    0 -> {
        // A null target skips the call but still returns Unit.
        fun(): Any? {
            (target as Function0<*>?)?.invoke()
            return Unit
        }
    }
    1 -> {
        fun(): Any? {
            val fragment = target as VideoDetailTestFragment
            // Hides the mystery view before the view model is told it is hidden.
            AppUtils.setGone(fragment.binding.mysteryView as MysteryWallpaperView)
            fragment.viewModel.onMysteryViewHidden()
            return Unit
        }
    }
    2 -> {
        fun(): Any? {
            return WallpaperUtils.createActivityViewModelFactory(target as CropActivity)
        }
    }
    3 -> {
        fun(): Any? {
            return WallpaperUtils.createActivityViewModelFactory(target as MyWallpaperActivity)
        }
    }
    4 -> {
        // Posts a ValueHolder holding -1 to the fourth result of the fragment's view model.
        fun(): Any? {
            ((target as MyDiyListFragment).myViewModel.value as MyWallpaperViewModel).mutableFourthResult.setValue(ValueHolder(-1))
            return Unit
        }
    }
    5 -> {
        fun(): Any? {
            return WallpaperUtils.createActivityViewModelFactory(target as SubscribeActivity)
        }
    }
    6 -> {
        fun(): Any? {
            // Walks the array's elements in order.
            return (target as Array<*>).iterator()
        }
    }
    else -> {
        fun(): Any? {
            return target
        }
    }
}
