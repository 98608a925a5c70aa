/*
 * Builds its clip path in onSizeChanged from the current bounds. dispatchDraw clips the canvas to
 * that path only while the children draw, then restores the saved state so later drawing is
 * unclipped. The radius comes from the radius_12dp dimension resource.
 */
package com.valvobex.wallpaper.misc.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.valvobex.wallpaper.R

/**
 * 通过裁剪画布使底部两个角为圆角。
 */
class RoundedCornerFrameLayout(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {
    private val clipPath = Path()
    private val bounds = RectF()
    private val cornerRadius: Float =
        context.resources.getDimension(R.dimen.radius_12dp)

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        clipPath.reset()
        // Radii are x,y pairs in top-left, top-right, bottom-right, bottom-left order, so only the
        // last two corners are rounded.
        clipPath.addRoundRect(
            bounds,
            floatArrayOf(
                0f, 0f,
                0f, 0f,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
            ), Path.Direction.CW
        )
    }
}
