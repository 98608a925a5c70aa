package com.bumptech.glide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import androidx.compose.ui.text.font.FontWeight
import app.databinding.FrameBinding
import com.valvobex.wallpaper.ui.feed.PlaceholderViewHolder

/** Sets the text size of the TextView [viewId] in these remote views to [sp] scaled pixels. */
fun RemoteViews.j0(viewId: Int, sp: Int) {
    setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
}

/** App helpers the feed, widget and coin screens share. */
object d_2 {
    /**
     * Whether the device had under 1,000,000,000 bytes of available memory when first asked; null
     * until a caller has measured it. Low-memory devices load images without a cross-fade.
     */
    @JvmField
    var d: Boolean? = null

    /**
     * Creates the holder for a native-ad placeholder row: an empty full-width frame that keeps the
     * slot until the ad replaces the item.
     */
    @JvmStatic
    fun L(parent: ViewGroup): PlaceholderViewHolder {
        val root = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        return PlaceholderViewHolder(FrameBinding(root, root, 0))
    }

    /**
     * The android.graphics.Typeface style for a Compose font [weight] and font style value [style]
     * (1 = italic): weights from W600 up count as bold, as in Compose's own platform typefaces.
     */
    @JvmStatic
    fun P(weight: FontWeight, style: Int): Int {
        val bold = weight >= FontWeight.W600
        val italic = style == 1
        return when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
    }

    /**
     * Flies [view] from the screen point [from] to the screen point [to] (both view centres) in
     * [duration] ms along a curve that first bends by ([offsetX], [offsetY]) px from the start, so
     * several views sent with different offsets spread out before they meet at [to]. When the
     * flight ends, [onEnd] runs if given; otherwise the view is made invisible again.
     */
    @JvmStatic
    fun W(
        view: View,
        from: IntArray,
        to: IntArray,
        offsetX: Int,
        offsetY: Int,
        onEnd: Function0<*>?,
        duration: Int,
    ) {
        view.translationX = 0f
        view.translationY = 0f
        val own = IntArray(2)
        view.getLocationOnScreen(own)
        val centreX = own[0] + view.width / 2f
        val centreY = own[1] + view.height / 2f
        val startX = from[0] - centreX
        val startY = from[1] - centreY
        val endX = to[0] - centreX
        val endY = to[1] - centreY
        val controlX = startX + offsetX
        val controlY = startY + offsetY
        view.translationX = startX
        view.translationY = startY
        view.visibility = View.VISIBLE
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            addUpdateListener {
                val t = it.animatedValue as Float
                val u = 1f - t
                // Quadratic Bezier through the bent control point.
                view.translationX = u * u * startX + 2f * u * t * controlX + t * t * endX
                view.translationY = u * u * startY + 2f * u * t * controlY + t * t * endY
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (onEnd != null) onEnd.invoke() else view.visibility = View.INVISIBLE
                }
            })
        }.start()
    }
}
