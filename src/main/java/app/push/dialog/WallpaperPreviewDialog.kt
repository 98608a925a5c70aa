/*
 * Shows a full-screen dialog that cannot be cancelled and previews the Wallpaper passed in its
 * arguments. onCreateView inflates the layout and binds each child view by hand. onViewCreated
 * then runs after it: it sets up the window and reads the "wallpaper" argument. It picks a loading
 * path by the wallpaper's subtype and fills in the title and author. It also attaches click
 * listeners to the apply and close views and builds a pulsing scale animation for the apply view.
 * The preview layout and that animation are both tied to the fragment lifecycle as observers.
 */
package app.push.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.KeepScreenOnFragment
import com.valvobex.view.RatioCardView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.databinding.DialogPushWallpaperBinding
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.views.WallpaperPreviewLayout
import app.util.z_2
import preview.PreviewCallback
import app.utils.ScreenUtils
import app.util2.ViewHelper
import util.ViewBindings

class WallpaperPreviewDialog : KeepScreenOnFragment() {

    companion object {
        @JvmField
        val sharedHelper = ViewHelper(1)
    }

    /**
     * Assigned in onCreateView and read in onViewCreated, which runs after it.
     */
    var binding: DialogPushWallpaperBinding by autoCleared()
    var wallpaper: Wallpaper? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.TransparentScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val inflateLayout = inflater.inflate(R.layout.dialog_push_wallpaper, container, false)
        // Bind every child view; the first one that is missing aborts with its resource name
        var missingId = R.id.bg_view
        val bgView = ViewBindings.findChildViewById<View>(R.id.bg_view, inflateLayout)
        if (bgView != null) {
            missingId = R.id.iv_close
            val ivClose = ViewBindings.findChildViewById(R.id.iv_close, inflateLayout) as ImageView?
            if (ivClose != null) {
                missingId = R.id.preview_layout
                val previewLayout = ViewBindings.findChildViewById(R.id.preview_layout, inflateLayout) as WallpaperPreviewLayout?
                if (previewLayout != null) {
                    missingId = R.id.preview_ratio_card
                    val previewRatioCard = ViewBindings.findChildViewById(R.id.preview_ratio_card, inflateLayout) as RatioCardView?
                    if (previewRatioCard != null) {
                        missingId = R.id.tv_apply
                        val tvApply = ViewBindings.findChildViewById(R.id.tv_apply, inflateLayout) as AppCompatTextView?
                        if (tvApply != null) {
                            missingId = R.id.tv_author
                            val tvAuthor = ViewBindings.findChildViewById(R.id.tv_author, inflateLayout) as TextView?
                            if (tvAuthor != null) {
                                missingId = R.id.tv_title
                                val tvTitle = ViewBindings.findChildViewById(R.id.tv_title, inflateLayout) as AppCompatTextView?
                                if (tvTitle != null) {
                                    // The cast requires the inflated root to be a
                                    // ConstraintLayout, otherwise it throws ClassCastException;
                                    // binding.root below is that same view.
                                    binding = DialogPushWallpaperBinding(
                                        inflateLayout as ConstraintLayout, bgView, ivClose, previewLayout,
                                        previewRatioCard, tvApply, tvAuthor, tvTitle
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId was set just before that lookup, so
        // a layout without tv_author reports tv_author.
        val resourceName = inflateLayout.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Neither a touch outside nor a cancel such as back dismisses the dialog. When dialog is
        // null, this whole block is skipped.
        dialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.window?.apply {
                z_2.b0(this, 0)
                attributes.windowAnimations = R.style.VerticalFullScreenStyle
            }
        }
        // A missing argument leaves wallpaper null: no preview loads, the title is empty and the
        // author falls back to the unknown-name string.
        wallpaper = arguments?.getParcelable<Wallpaper>("wallpaper")

        binding.previewRatioCard.apply {
            // Gives the preview card the screen's aspect ratio.
            ratio = ScreenUtils.getScreenRatio(requireContext())
        }
        wallpaper?.let { wallpaper ->
            val previewLayout = binding.previewLayout
            val previewLifecycle = lifecycle
            // Any exception while setting up the preview is reported and swallowed, so the texts,
            // listeners and animation below are still set up.
            try {
                previewLifecycle.addObserver(previewLayout)
                // The wallpaper is assigned before initViews and before the subtype branch, so
                // both see it.
                previewLayout.wallpaper = wallpaper
                previewLayout.initViews()
                val imageUrl = wallpaper.imageUrl
                // VideoWallpaper is tested first, so a wallpaper matching several branches takes
                // the earliest. Parallax wallpapers only get start, end and error callbacks here,
                // while gravity and other types load the still image; a null imageUrl skips that
                // load.
                when (wallpaper) {
                    is VideoWallpaper -> {
                        previewLayout.loadVideo(previewLifecycle)
                    }
                    is ParallaxWallpaper -> {
                        previewLayout.parallaxPreviewSurfaceView?.apply {
                            onParallaxLoadStart = PreviewCallback(previewLayout, 3)
                            onParallaxLoadEnd = PreviewCallback(previewLayout, 4)
                            onParallaxLoadError = PreviewCallback(previewLayout, 5)
                        }
                    }
                    is GravityWallpaper -> {
                        imageUrl?.let { url -> previewLayout.loadStill(url) }
                        previewLayout.initGravity()
                    }
                    else -> {
                        imageUrl?.let { url -> previewLayout.loadStill(url) }
                    }
                }
            } catch (e: Exception) {
                ReportEvents.recordThrowable(e)
            }
        }
        binding.tvTitle.text = wallpaper?.sectionItem?.title.orEmpty()
        // The wallpaper's author name, or the unknown-name string when there is none, fills the
        // store_by_author template.
        binding.tvAuthor.text = getString(R.string.store_by_author, wallpaper?.author?.name ?: getString(R.string.unknown_name))
        binding.tvApply.setOnClickListener(ActionClickListener(this, 0))
        binding.ivClose.setOnClickListener(ActionClickListener(this, 1))
        val animatorLifecycle = lifecycle
        val animatorSet = AnimatorSet()
        // Each axis goes from 1 to 0.9 and back to 1. A repeatCount of -1 is
        // ValueAnimator.INFINITE, so the pulse never stops on its own.
        animatorSet.playTogether(ObjectAnimator.ofFloat(binding.tvApply, "scaleX", 1f, 0.9f, 1f).apply {
            repeatCount = -1
        }, ObjectAnimator.ofFloat(binding.tvApply, "scaleY", 1f, 0.9f, 1f).apply {
            repeatCount = -1
        })
        animatorSet.apply {
            // The duration set on the AnimatorSet applies to both child animators, giving one
            // shrink-and-return cycle every 1.3 s at an even rate.
            duration = 1300L
            interpolator = LinearInterpolator()
        }
        animatorLifecycle.addObserver(androidx.savedstate.a_2(animatorSet))
        ReportEvents.reportPushDialogShow(wallpaper)
    }
}
