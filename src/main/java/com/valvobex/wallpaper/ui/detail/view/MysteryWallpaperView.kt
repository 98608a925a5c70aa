package com.valvobex.wallpaper.ui.detail.view

import actions.StartAction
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
import listeners.FadeAnimatorListener
import listeners.ViewClickListener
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
        val view = LayoutInflater.from(context).inflate(2131559003, this, false)
        addView(view)
        // A missing required child throws NullPointerException naming its resource.
        val btnMysteryVerify = ViewBindings.findChildViewById(2131362063, view) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362063))
        // The result is unused, but the view must still exist.
        ViewBindings.findChildViewById(2131362646, view) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362646))
        // The inflated root fills both the first and the third binding slots.
        val frFooterGroup = view as LinearLayout
        val mysteryUnlockLoading = ViewBindings.findChildViewById(2131363038, view) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363038))
        val tvMysteryTitle = ViewBindings.findChildViewById(2131363415, view) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363415))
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
        btnMysteryVerify.setOnClickListener(ViewClickListener(this, 0))
        frFooterGroup.setOnClickListener(ViewClickListener(this, 1))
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
                AppUtils.setVisible(binding.helper as ProgressBar)
                AppUtils.setInvisible(binding.extra as AppCompatTextView)
            }

            272 -> {
                AppUtils.setInvisible(binding.helper as ProgressBar)
                AppUtils.setInvisible(binding.extra as AppCompatTextView)
            }

            else -> {
                AppUtils.setInvisible(binding.helper as ProgressBar)
                AppUtils.setVisible(binding.extra as AppCompatTextView)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackgroundResource(2131231045)
    }

    override fun setVisibility(value: Int) {
        super.setVisibility(value)
        // fadeOut leaves alpha at 0, so showing the view again restores full opacity.
        if (value == VISIBLE) {
            alpha = 1.0f
        }
    }

    companion object {
        @JvmStatic
        fun fadeOut(view: MysteryWallpaperView, onEnd: () -> Unit) {
            val start = StartAction(1)
            // Always animates from 1 to 0 over one second, whatever the current alpha.
            val ofFloat = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
            ofFloat.setDuration(1000L)
            ofFloat.addListener(FadeAnimatorListener(view, onEnd, start))
            ofFloat.start()
        }
    }
}
