/*
 * Gives a FrameLayout's content a fixed width-to-height ratio, read from the ratio attribute or
 * assigned at runtime. During measuring it fills in the one dimension the parent did not fix
 * exactly from the fixed one, keeping padding outside the ratio, and then lets FrameLayout measure
 * its children with the resulting EXACTLY spec.
 */
package com.valvobex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * [FrameLayout]，内容大小与其宽度成指定的比例
 */
class RatioFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * A ratio of 0 disables resizing; only a changed value triggers requestLayout.
     */
    var ratio: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }


    init {
        // A missing attribute leaves the ratio at 0; the TypedArray is recycled once read.
        context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout).run {
            ratio = getFloat(R.styleable.RatioFrameLayout_ratio, 0f)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val paddingX = paddingLeft + paddingRight
        val paddingY = paddingTop + paddingBottom

        //宽度
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingX
        //高度
        val heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingY

        var newWidthMeasureSpec = widthMeasureSpec
        var newHeightMeasureSpec = heightMeasureSpec

        val r = ratio
        // Width-driven case: an EXACTLY width of 400 with no padding at ratio 0.75 gives height
        // 533.33, rounded by +0.5 to 533.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && r != 0f) {
            val height = widthSize / r
            val newHeight = paddingTop + (height + 0.5f).toInt()
            newHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(newHeight + paddingBottom, MeasureSpec.EXACTLY)
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // E.g. an EXACTLY height of 200 with 8px top and bottom padding leaves 184, so ratio 2
            // yields content width 368 plus horizontal padding.
            if (ratio != 0f) {
                val newWidth = paddingLeft + (heightSize * ratio + 0.5f).toInt()
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    newWidth + paddingRight, MeasureSpec.EXACTLY
                )
            }
        }
        // Specs where both or neither dimension is EXACTLY reach FrameLayout as received.
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }
}
