/*
 * A RecyclerView that, while it can scroll horizontally, decides during each gesture whether its
 * parent may intercept touches. ACTION_DOWN records downX/downY and claims the gesture.
 * ACTION_MOVE measures travel from that point and releases the gesture for mostly vertical drags
 * or when the list cannot scroll further that way. UP and CANCEL always release it.
 */
package com.valvobex.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.view.ViewConfigurationCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.sign

class HorizontalRecyclerView(mContext: Context, set: AttributeSet?) : RecyclerView(mContext, set, 0) {

    var downX = 0f
    var downY = 0f

    private val touchSlop = ViewConfiguration.get(mContext).scaledTouchSlop

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.dispatchTouchEvent(event)
        // When the list cannot scroll left or right, no disallow requests are made and the parent
        // handles touches as usual.
        if (!canScrollHorizontally(-1) && !canScrollHorizontally(1)) {
            return super.dispatchTouchEvent(event)
        }
        val actionMasked = event.actionMasked
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val distanceX = event.x - downX
                val distanceY = event.y - downY
                // Horizontal travel is halved, so a drag counts as vertical unless X is more than
                // twice Y; e.g. 30px across and 20px down gives 15 against 20, which is vertical.
                val displacementX = abs(distanceX) * 0.5f
                val displacementY = 1.0f * abs(distanceY)
                if (displacementY > displacementX) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else if (displacementX > touchSlop) {
                    // A leftward drag has negative distanceX, giving direction 1, a scroll toward
                    // the end.
                    val direction: Int = -distanceX.sign.toInt()
                    if (canScrollHorizontally(direction)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
