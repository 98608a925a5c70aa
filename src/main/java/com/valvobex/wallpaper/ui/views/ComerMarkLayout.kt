/*
 * Provides a FrameLayout that inflates a child layout holding a background image, a content logo,
 * a state icon, a loading bar and a number label, and switches that layout between a few display
 * states. The constructor reads drawables and an icon size from styled attributes, hooks up a
 * click on the inner root and starts in the plain state. updateMarkNumber turns a count into label
 * text and picks the plain or number state through updateStateVisibility. updateStateVisibility
 * records the state in currentState, which the click listener later reports. The two style helpers
 * restyle the label and then call updateMarkNumber with a "+" prefix, while playShakeAnimation
 * animates only the logo.
 */
package com.valvobex.wallpaper.ui.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import util.ViewBindings
import views.ViewVisibility
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import dimens.dpToPx
import com.valvobex.wallpaper.R.styleable
import databinding.ComerMarkBinding

class ComerMarkLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Built once in init from the inflated children, and every later method reaches the child
     * views only through it.
     */
    private val binding: ComerMarkBinding

    /**
     * Only updateStateVisibility writes this, so a click always reports the state that was last
     * applied.
     */
    var currentState: Int = 0
        private set

    /**
     * Called with currentState on each click of the inner root; while it is null, clicks do
     * nothing.
     */
    var onComerMakeClickListener: ((Int) -> Unit)? = null

    companion object {
        /**
         * Fallback pixel size for the state icon's width and height when the attributes do not set
         * them.
         */
        @JvmField
        val defaultSize = 30.dpToPx().toInt()

        @JvmStatic
        fun applyBridgeStyle(comerMarkLayout: ComerMarkLayout, number: Int, markTextBgId: Int) {
            (comerMarkLayout.binding.tvMarkNumber as AppCompatTextView).setTextColor(
                ContextCompat.getColor(comerMarkLayout.context, markTextBgId)
            )
            (comerMarkLayout.binding.tvMarkNumber as AppCompatTextView).setBackgroundResource(
                R.drawable.bg_shape_corners_8_solid_ffffff
            )
            comerMarkLayout.updateMarkNumber(number, "+")
        }
    }

    init {
        // Inflated with attachToRoot false and then added by hand, so the inflated FrameLayout
        // becomes the single child of this view.
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_comer_mark, this, false)
        addView(rootView)
        val rootLayout = rootView as FrameLayout

        // Fails on the first required child that the layout does not contain
        fun missingView(id: Int): Nothing =
            throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.resources.getResourceName(id))
            )

        // Each lookup falls back to missingView, so construction fails with an exception instead
        // of keeping a null child.
        val ivComerBg = ViewBindings.findChildViewById(R.id.iv_comer_bg, rootView) as AppCompatImageView?
            ?: missingView(R.id.iv_comer_bg)
        val ivContentLogo = ViewBindings.findChildViewById(R.id.iv_content_logo, rootView) as AppCompatImageView?
            ?: missingView(R.id.iv_content_logo)
        val ivMarkState = ViewBindings.findChildViewById(R.id.iv_mark_state, rootView) as AppCompatImageView?
            ?: missingView(R.id.iv_mark_state)
        val loadingBar = ViewBindings.findChildViewById(R.id.loading_bar, rootView) as ProgressBar?
            ?: missingView(R.id.loading_bar)
        val tvMarkNumber = ViewBindings.findChildViewById(R.id.tv_mark_number, rootView) as AppCompatTextView?
            ?: missingView(R.id.tv_mark_number)

        binding = ComerMarkBinding(
            rootLayout,
            rootLayout,
            ivComerBg,
            ivContentLogo,
            ivMarkState,
            loadingBar,
            tvMarkNumber,
            1
        )

        // The attributes below are read by position in this styleable; a drawable that is not set
        // comes back null and clears the matching image or background.
        val typedArray = context.obtainStyledAttributes(attrs, styleable.ComerMarkLayout)

        val comerMarkBackground = typedArray.getDrawable(2)
        val contentDrawable = typedArray.getDrawable(4)
        val markCornerBackground = typedArray.getDrawable(3)

        // This width and height apply only to the state icon, and the content logo keeps the size
        // set in its layout.
        val contentWidth = typedArray.getDimensionPixelSize(
            1,
            defaultSize
        )
        val contentHeight = typedArray.getDimensionPixelSize(
            0,
            defaultSize
        )
        typedArray.recycle()

        ivComerBg.background = comerMarkBackground
        ivContentLogo.setImageDrawable(contentDrawable)
        ivMarkState.setImageDrawable(markCornerBackground)
        // The cast expects the state icon's params to be FrameLayout.LayoutParams and throws if
        // they are of any other type.
        val layoutParams = ivMarkState.layoutParams as LayoutParams
        layoutParams.width = contentWidth
        layoutParams.height = contentHeight
        ivMarkState.layoutParams = layoutParams

        // The listener is on the inner root rather than on this view, so it reads currentState at
        // the moment of the click.
        rootLayout.setOnClickListener {
            onComerMakeClickListener?.invoke(currentState)
        }

        // Hides the label, icon and loading bar until a count or a state arrives.
        updateStateVisibility(0)
    }

    /**
     * A count of zero or less clears the text and gives state 0. A count from 1 to 99 becomes
     * prefix plus digits in state 2, so 5 with "+" gives "+5". A count of 100 or more shows "99+"
     * with no prefix.
     */
    fun updateMarkNumber(markNumber: Int, prefix: String) {
        var text: String
        var state: Int
        if (markNumber <= 0) {
            text = ""
            state = 0
        } else {
            text = markNumber.toString()
            text = if (markNumber >= 100) {
                "99+"
            } else {
                prefix + text
            }
            state = 2
        }
        (binding.tvMarkNumber as AppCompatTextView).text = text
        // Always changes the visible state, so calling this replaces a state 4 or 8 that was
        // showing before.
        updateStateVisibility(state)
    }

    /**
     * Shrinks and restores the content logo, then wobbles it.
     */
    fun playShakeAnimation() {
        // The logo shrinks to 60% and grows back within 300 ms, before any rotation starts.
        val scaleXValues = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 0.6f, 0.8f, 1f)
        val scaleYValues = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 0.6f, 0.8f, 1f)
        val scaleAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                binding.ivContentLogo as AppCompatImageView,
                scaleXValues,
                scaleYValues
            )
        scaleAnimator.duration = 300
        val rotateAnimator = ObjectAnimator.ofFloat(
            binding.ivContentLogo as AppCompatImageView, "rotation",
            -15f, 15f, -5f, 5f, 0f
        ).apply {
            duration = 300
            // repeatCount 1 plays the swing twice, so the rotation lasts 600 ms and the whole
            // sequence lasts 900 ms.
            repeatCount = 1
        }
        val animatorSet = AnimatorSet().apply {
            // Sets the same logo as target for both child animators, which already point at it.
            setTarget(binding.ivContentLogo as AppCompatImageView)
            interpolator = LinearInterpolator()
        }
        animatorSet.addListener(ComerMarkAnimatorListener())
        // before() makes the rotation start only after the scale animation ends.
        animatorSet.play(scaleAnimator).before(rotateAnimator)
        animatorSet.start()
    }

    /**
     * Works like applyBridgeStyle, but uses a fixed bridge text color and a different rounded
     * background resource.
     */
    fun setDefaultStyleBridgeText(markNumber: Int) {
        (binding.tvMarkNumber as AppCompatTextView).setTextColor(
            ContextCompat.getColor(context, R.color.comer_bridge_text_color)
        )
        (binding.tvMarkNumber as AppCompatTextView).setBackgroundResource(
            R.drawable.bg_shape_corners_8_solid_f6aa39
        )
        updateMarkNumber(markNumber, "+")
    }

    /**
     * 2 shows the mark number, 4 the mark state icon, 8 only the loading bar;
     * any other state shows just the background and content logo.
     */
    fun updateStateVisibility(state: Int) {
        currentState = state
        // Each branch sets all five children, so nothing from the previous state stays visible.
        when (state) {
            2 -> {
                ViewVisibility.setGone(binding.ivMarkState as AppCompatImageView)
                ViewVisibility.setGone(binding.loadingBar as ProgressBar)
                ViewVisibility.setVisible(binding.ivComerBg as AppCompatImageView)
                ViewVisibility.setVisible(binding.ivContentLogo as AppCompatImageView)
                ViewVisibility.setVisible(binding.tvMarkNumber as AppCompatTextView)
            }

            4 -> {
                ViewVisibility.setGone(binding.loadingBar as ProgressBar)
                ViewVisibility.setGone(binding.tvMarkNumber as AppCompatTextView)
                ViewVisibility.setVisible(binding.ivComerBg as AppCompatImageView)
                ViewVisibility.setVisible(binding.ivContentLogo as AppCompatImageView)
                ViewVisibility.setVisible(binding.ivMarkState as AppCompatImageView)
            }

            // State 8 also hides the background and the logo, so only the progress bar takes up
            // space.
            8 -> {
                ViewVisibility.setGone(binding.tvMarkNumber as AppCompatTextView)
                ViewVisibility.setGone(binding.ivMarkState as AppCompatImageView)
                ViewVisibility.setGone(binding.ivComerBg as AppCompatImageView)
                ViewVisibility.setGone(binding.ivContentLogo as AppCompatImageView)
                ViewVisibility.setVisible(binding.loadingBar as ProgressBar)
            }

            else -> {
                ViewVisibility.setGone(binding.tvMarkNumber as AppCompatTextView)
                ViewVisibility.setGone(binding.ivMarkState as AppCompatImageView)
                ViewVisibility.setGone(binding.loadingBar as ProgressBar)
                ViewVisibility.setVisible(binding.ivComerBg as AppCompatImageView)
                ViewVisibility.setVisible(binding.ivContentLogo as AppCompatImageView)
            }
        }

    }
}
