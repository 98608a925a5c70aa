package com.valvobex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * An empty view as tall as the status bar, placed at the top of screens drawn under a
 * transparent status bar so that their content starts below it.
 */
class FakeStatusBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** The status bar height from the system dimension, 0 where the system has none. */
    private val statusBarHeight: Int
        get() {
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            statusBarHeight,
        )
    }
}
