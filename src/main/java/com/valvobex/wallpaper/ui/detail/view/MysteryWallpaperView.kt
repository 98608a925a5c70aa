package com.valvobex.wallpaper.ui.detail.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.valvobex.ad.loader.LoaderHelper
import util.ViewBindings
import com.valvobex.wallpaper.R
import app.utils.ScreenUtils
import app.util4.AppUtils

class MysteryWallpaperView (
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {
    private val binding: LoaderHelper
    var onTryUnlockListener: (() -> Unit)? = null
    var changeState: Int

    init {
        // Inflated without attaching, then added by hand, so the layout root becomes this view's
        // only child.
        val view = LayoutInflater.from(context).inflate(R.layout.view_mystery_wallpaper, this, false)
        addView(view)
        // A missing required child throws NullPointerException naming its resource.
        val btnMysteryVerify = ViewBindings.findChildViewById(R.id.btn_mystery_verify, view) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_mystery_verify))
        // The result is unused, but the view must still exist.
        ViewBindings.findChildViewById(R.id.iv_mystery_icon, view) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_mystery_icon))
        // The inflated root fills both the first and the third binding slots.
        val frFooterGroup = view as LinearLayout
        val mysteryUnlockLoading = ViewBindings.findChildViewById(R.id.mystery_unlock_loading, view) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.mystery_unlock_loading))
        val tvMysteryTitle = ViewBindings.findChildViewById(R.id.tv_mystery_title, view) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_mystery_title))
        binding = LoaderHelper(
            frFooterGroup,
            btnMysteryVerify,
            frFooterGroup,
            mysteryUnlockLoading,
            tvMysteryTitle
        )
        val size = Size(ScreenUtils.screenWidth, ScreenUtils.getScreenHeight(context))
        // The property needs a value before init ends; updateState(256) below writes the same one.
        changeState = 256
        val layoutParams = tvMysteryTitle.layoutParams as ViewGroup.LayoutParams
        // Title height is 32% of the screen height, truncated: 2400 px gives 768.
        layoutParams.height = (size.height * 0.32f).toInt()
        tvMysteryTitle.layoutParams = layoutParams
        btnMysteryVerify.setOnClickListener { onTryUnlockListener?.invoke() }
        // Taps on the cover stay on it and do not reach the preview below.
        frFooterGroup.setOnClickListener { }
        // 256 takes the else branch, so the view starts with the verify button shown and the
        // loading indicator hidden.
        updateState(256)
    }

    // 258 shows the loading indicator, 272 hides both, any other state shows the verify button
    fun updateState(state: Int) {
        // Recorded even for values the when below does not list.
        this.changeState = state
        when (state) {
            258 -> {
                AppUtils.setVisible(binding.extra as ProgressBar)
                AppUtils.setInvisible(binding.helper as AppCompatTextView)
            }

            272 -> {
                AppUtils.setInvisible(binding.extra as ProgressBar)
                AppUtils.setInvisible(binding.helper as AppCompatTextView)
            }

            else -> {
                AppUtils.setInvisible(binding.extra as ProgressBar)
                AppUtils.setVisible(binding.helper as AppCompatTextView)
            }
        }
    }

    /** Same as [updateState], under the name the detail screens use for unlock progress. */
    fun updateProgress(state: Int) = updateState(state)

    /** Fades this cover out, then runs onEnd (see the companion's fadeOut). */
    fun fadeOut(onEnd: () -> Unit) = fadeOut(this, onEnd)

    /** The reveal after an unlock: the same fade-out, then onEnd. */
    fun reveal(onEnd: () -> Any?) = fadeOut(this, onEnd)

    /** The reveal after an unlock: the same fade-out, then onEnd. */
    fun playUnlockAnimation(onEnd: () -> Unit) = fadeOut(this, onEnd)

    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackgroundColor(0xCC000000.toInt())
    }

    override fun setVisibility(value: Int) {
        super.setVisibility(value)
        // fadeOut leaves alpha at 0, so showing the view again restores full opacity.
        if (value == VISIBLE) {
            alpha = 1.0f
        }
    }

    companion object {
        /** The reveal after an unlock: the same fade-out as [fadeOut]. */
        @JvmStatic
        fun startUnlockAnimation(view: MysteryWallpaperView, onEnd: () -> Unit) = fadeOut(view, onEnd)

        @JvmStatic
        fun fadeOut(view: MysteryWallpaperView, onEnd: () -> Any?) {
            // Always animates from 1 to 0 over one second, whatever the current alpha. The cover
            // takes no taps while fading; onEnd runs once the fade is over.
            val ofFloat = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
            ofFloat.setDuration(1000L)
            ofFloat.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.isEnabled = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.isEnabled = true
                    onEnd()
                }
            })
            ofFloat.start()
        }
    }
}
