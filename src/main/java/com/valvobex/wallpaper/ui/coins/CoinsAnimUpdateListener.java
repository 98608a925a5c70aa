/*
 * Stateless update listener that passes each frame of the animator, unchanged, to a static handler
 * in CoinsViewLayout's balance animation.
 */
package com.valvobex.wallpaper.ui.coins;

import android.animation.ValueAnimator;

public final class CoinsAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	@Override  // android.animation.ValueAnimator$AnimatorUpdateListener
	public final void onAnimationUpdate(ValueAnimator animator) {
		CoinsViewLayout$startAnimeBalance$2.onAnimationUpdate$lambda$2(animator);
	}
}
