/*
 * Single function object whose behaviour is fixed at construction by an integer code, so one class
 * stands in for several small lambdas. Each branch casts the fragment, so a code paired with the
 * wrong fragment kind throws ClassCastException.
 */
package com.valvobex.wallpaper.ui.detail

import androidx.fragment.app.Fragment
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import wallpaper.util.WallpaperUtils.Companion.createFragmentViewModelFactory as createViewModelFactory
import views.setGone

// type 0 and 1 act on AnimDetailTestFragment, anything else builds the factory for DialogWallpaperNewSetAsFragment
internal class AnimDetailAction(
    private val fragment: Fragment,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> (fragment as AnimDetailTestFragment).viewModel.handleAction()
            1 -> {
                val detailFragment = fragment as AnimDetailTestFragment
                (detailFragment.binding.i as MysteryWallpaperView).setGone()
                detailFragment.viewModel.onMysteryUnlocked()
            }
            else -> return createViewModelFactory(fragment as DialogWallpaperNewSetAsFragment)
        }
        // Codes 0 and 1 only cause side effects and yield Unit; only the factory branch returns a
        // real value.
        return Unit
    }
}
