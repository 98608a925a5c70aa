/*
 * Runs one of two actions for ContinuousCheckInDialogFragment, chosen by kind. Kind 0 returns a
 * view model factory for the fragment. Any other kind hides anim5IV and counts the coins text up
 * to the balance.
 */
package com.valvobex.wallpaper.ui.coins

import android.animation.ValueAnimator

import app.util4.AppUtils

import com.valvobex.wallpaper.misc.util.ViewAnimatorListener

import wallpaper.util.WallpaperUtils

class DialogAnimationStarter(private val fragment: ContinuousCheckInDialogFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                WallpaperUtils.createFragmentViewModelFactory(fragment)
            }
            else -> {
                // Returns Unit without animating once the fragment is detached, since binding is
                // read below.
                if (!fragment.isAdded) return Unit
                val binding = fragment.binding
                AppUtils.setInvisible(binding.anim5IV)
                val oldCoins = fragment.viewModel.coinsBalance.value ?: 0
                val points = fragment.viewModel.coinsEarned.value ?: 0
                // Counts from balance minus coinsEarned up to the balance; for example, 50 and 10
                // shows 40 to 50.
                ValueAnimator.ofInt(oldCoins - points, oldCoins).apply {
                    addUpdateListener(CoinsAnimatorListener(fragment, 1))
                    addListener(ViewAnimatorListener(fragment, 1))
                }.start()
                Unit
            }
        }
    }
}
