package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel

/**
 * Runs when [animator] ends. kind 3: the coins center's balance count-up; its text is set to the
 * saved balance, so a cancelled or skipped animation never leaves an intermediate number.
 */
class AnimatorEndListener(
    val kind: Int,
    val target: Any,
    val animator: ValueAnimator,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            3 -> {
                val viewModel = target as CoinsCenterViewModel
                viewModel.balanceText.value = "${viewModel.coinsBalance.value ?: 0}"
            }
        }
    }
}
