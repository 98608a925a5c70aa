/*
 * Holds a LinearLayout's content to a width-to-height ratio set through the ratio attribute or
 * property. When exactly one of the incoming specs is EXACTLY, onMeasure turns the other into an
 * EXACTLY spec sized from it, counting padding outside the ratio, before LinearLayout lays out its
 * children.
 */
package com.valvobex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class RatioLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * 0 leaves measuring untouched; a different value forces requestLayout so the new ratio takes
     * effect.
     */
    var ratio: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }


    init {
        // Attribute values are read once at construction, and the TypedArray is recycled
        // afterward.
        context.obtainStyledAttributes(attrs, R.styleable.RatioLinearLayout).run {
            ratio = getFloat(R.styleable.RatioLinearLayout_ratio, 0f)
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
        // E.g. width 250 EXACTLY with 5px side padding gives 240; ratio 3 gives height 80, so the
        // height spec becomes 80 plus vertical padding.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && r != 0f) {
            val height = widthSize / r
            val newHeight = paddingTop + (height + 0.5f).toInt()
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                newHeight + paddingBottom,
                MeasureSpec.EXACTLY
            )
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0f) {
            val newWidth = paddingLeft + (heightSize * ratio + 0.5f).toInt()
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                newWidth + paddingRight,
                MeasureSpec.EXACTLY
            )
        }
        // Specs with both or neither dimension EXACTLY pass through to LinearLayout unchanged.
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }
}
