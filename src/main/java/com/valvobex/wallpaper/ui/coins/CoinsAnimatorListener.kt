/*
 * Writes each animated integer as text into one of three targets chosen by kind: the view model's
 * balanceText, or a coins text view in one of two dialogs.
 */
package com.valvobex.wallpaper.ui.coins

import android.animation.ValueAnimator

// kind: 0 balance text of the view model, 1 continuous check-in dialog, else new user reward dialog
class CoinsAnimatorListener(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val centerVM = target as CoinsCenterViewModel
                centerVM.balanceText.value = animation.animatedValue.toString()
            }
            1 -> {
                val fragment = target as ContinuousCheckInDialogFragment
                // Frames that arrive after the fragment is detached are skipped, so a running
                // animator never touches its binding.
                if (fragment.isAdded) {
                    val binding = fragment.binding
                    binding.coinsTV.text = animation.animatedValue.toString()
                }
            }
            else -> {
                val fragment = target as NewUserRewardDialogFragment
                if (fragment.isAdded) {
                    val binding = fragment.binding
                    binding.firstText.text = animation.animatedValue.toString()
                }
            }
        }
    }
}
