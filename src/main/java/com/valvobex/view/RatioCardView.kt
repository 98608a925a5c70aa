/*
 * Sizes a CardView by a width-to-height ratio of its content area, taken from the ratio XML
 * attribute or set in code. onMeasure derives whichever dimension the parent left open from the
 * one it made EXACTLY, adds padding back, and passes the adjusted specs to CardView.
 */
package com.valvobex.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class RatioCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs, 0) {

    /**
     * Zero turns the ratio off; a changed value requests a new layout, and an equal one does
     * nothing.
     */
    var ratio: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }


    init {
        // The styled attributes are recycled right after the read, since the TypedArray is pooled.
        context.obtainStyledAttributes(attrs, R.styleable.RatioCardView).run {
            ratio = getFloat(R.styleable.RatioCardView_ratio, 0f)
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
        // E.g. an EXACTLY width of 300 with 10px padding per side gives widthSize 280; ratio 2
        // gives height 140 and an EXACTLY spec of 160.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && r != 0f) {
            val height = widthSize / r
            val newHeight = paddingTop + (height + 0.5f).toInt()
            newHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(newHeight + paddingBottom, MeasureSpec.EXACTLY)
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Height drives width here: heightSize 140 at ratio 1.5 gives content width 210, with
            // left and right padding added back.
            if (ratio != 0f) {
                val newWidth = paddingLeft + (heightSize * ratio + 0.5f).toInt()
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    newWidth + paddingRight, MeasureSpec.EXACTLY
                )
            }
        }
        // When both specs or neither are EXACTLY, the parent's specs pass through unchanged.
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }
}
