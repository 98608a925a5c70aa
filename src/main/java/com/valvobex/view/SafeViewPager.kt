/*
 * A ViewPager whose touch methods swallow IllegalArgumentException and whose measuring swallows
 * any Throwable, so these errors do not reach the caller.
 */
package com.valvobex.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 捕获[ViewPager]导致的异常。
 */
class SafeViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return try {
            super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            // False reports the touch as unconsumed, as though the pager ignored it.
            false
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            // False here lets the event go on to child views instead of the pager taking the
            // gesture.
            false
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (e: Throwable) {
            // The error is only printed; measuring carries on with no rethrow.
            e.printStackTrace()
        }
    }
}
