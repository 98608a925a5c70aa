package com.valvobex.wallpaper.icon.adapter

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * transformType 0 only scales pages around their default pivot. Any other value also slides the
 * pivot to give a peek effect.
 */
class CarouselPageTransformer(
    val transformType: Int
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        when (transformType) {
            0 -> {
                // Scale from 100% at the center down to 85% one page away
                val absPosition = Math.abs(position)
                // Examples: position 0 gives 1.0, ±1 gives 0.85, and ±2 gives 0.70. The scale
                // keeps shrinking past one page because it is not clamped.
                val scaleFactor = (1 - absPosition) * 0.15f + MIN_SCALE

                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
                // No horizontal offset
                page.translationX = 0f
            }
            else -> {
                // Peek effect
                val pageWidth = page.width
                val pageHeight = page.height

                // Set pivot to center of the view
                page.pivotY = pageHeight / 2f
                page.pivotX = pageWidth / 2f

                // Between -1 and 1 the scale and pivot are interpolated. At -0.5 the scale is
                // 0.925 and pivotX is 0.75 × width. At 0.5 the scale is 0.925 and pivotX is 0.25 ×
                // width. At ±1 the pivot equals the edge used by the outer branches, so there is
                // no jump.
                when {
                    position < -1f -> {
                        // Page beyond the left neighbour: minimum scale
                        page.scaleX = MIN_SCALE
                        page.scaleY = MIN_SCALE
                        // Set pivot to right edge
                        page.pivotX = pageWidth.toFloat()
                    }
                    position <= 1f -> {
                        if (position < 0) {
                            // Left/center transition: position from -1 to 0
                            val scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 + position)
                            page.scaleX = scaleFactor
                            page.scaleY = scaleFactor
                            // Pivot slides from the right edge toward the center as position goes from -1 to 0
                            page.pivotX = pageWidth * (0.5f - position * 0.5f)
                        } else {
                            // Center/right transition: position from 0 to 1
                            val scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - position)
                            page.scaleX = scaleFactor
                            page.scaleY = scaleFactor
                            // Pivot slides from the center toward the left edge as position goes from 0 to 1
                            page.pivotX = pageWidth * (0.5f * (1 - position))
                        }
                    }
                    else -> {
                        // Page beyond the right neighbour: minimum scale
                        // Set pivot to left edge
                        page.pivotX = 0f
                        page.scaleX = MIN_SCALE
                        page.scaleY = MIN_SCALE
                    }
                }
            }
        }
    }

    companion object {
        /**
         * MAX_SCALE - MIN_SCALE is 0.15, the same factor hard-coded for transformType 0. Change
         * them together.
         */
        private const val MIN_SCALE = 0.85f
        private const val MAX_SCALE = 1.0f
    }
}
