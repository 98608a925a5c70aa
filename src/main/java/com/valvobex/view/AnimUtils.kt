/*
 * Animates an integer from start to end after an optional suspending delay, passing each value to
 * update as a string.
 */
package com.valvobex.view

import android.animation.ValueAnimator
import kotlinx.coroutines.delay

/**
 * view 数字动画
 * @param delayTime 启动时延。延迟[delayTime]毫秒之后才启动
 */
suspend fun startViewValueAnime(
    start: Int,
    end: Int,
    finish: () -> Unit,
    delayTime: Long = 0,
    update: (String) -> Unit
) {
    // Equal bounds skip both the delay and the animator, so finish runs at once.
    if (start == end) {
        finish.invoke()
        return
    }
    if (delayTime > 0) {
        delay(delayTime)
    }

    val valueAnimator = ValueAnimator.ofInt(start, end)
    valueAnimator.addUpdateListener {
        update.invoke(it.animatedValue.toString())
    }
    valueAnimator.addListener(AnimFinishListener(finish, 0))
    valueAnimator.start()
}
