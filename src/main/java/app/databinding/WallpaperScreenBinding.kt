/*
 * Wraps R.layout.fragment_wallpaper_screen in a binding of its FrameLayout root and twenty-four
 * child views. Control runs from inflate to bind to the private constructor. inflate creates the
 * views without attaching them and attaches the root itself only if asked. bind resolves every
 * child by id, so a binding is built only with all of its views present, and none of its fields is
 * null.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for a theme's lock-screen / home-screen tab: the wallpaper preview with its loading state and preview overlay, the download button, the apply row and the watch-ad unlock card.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class WallpaperScreenBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val homescreenOn: ImageView,
    @JvmField val ivPreviewOverlay: ImageView,
    @JvmField val ivPreviewToggle: ImageView,
    @JvmField val loadingLayout: FrameLayout,
    @JvmField val process: ProgressBar,
    @JvmField val fireworksLeft: ImageView,
    @JvmField val fireworksRight: ImageView,
    @JvmField val tvDownload: TextView,
    @JvmField val layoutApply: FrameLayout,
    @JvmField val applyBtn: TextView,
    @JvmField val pbApplyProgress: ProgressBar,
    @JvmField val ivAppliedBg: ImageView,
    @JvmField val ivApply: ImageView,
    @JvmField val tvApply: TextView,
    @JvmField val clWatchAd: ConstraintLayout,
    @JvmField val tvWatchAd: TextView,
    @JvmField val tvUnlockText: TextView,
    @JvmField val tvUnlock: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvUnlockBar: TextView,
    @JvmField val ivArrow: ImageView,
    @JvmField val progressUnlockBar: ProgressBar,
    @JvmField val clSuccess: ConstraintLayout,
    @JvmField val ivClose: ImageView
) : ViewBinding {

    /**
     * Returns the FrameLayout type rather than View, so Kotlin callers get the root without a
     * cast.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The same as inflate(inflater, null, false): the root gets no parent layout params and is
         * not attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WallpaperScreenBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WallpaperScreenBinding {
            // Passing parent with attachToRoot false gives the root the parent's layout params and
            // still returns the root itself, which is what bind needs.
            val root = inflater.inflate(R.layout.fragment_wallpaper_screen, parent, false)
            // When attachToParent is true but parent is null, nothing is attached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): WallpaperScreenBinding {
            // A null lookup throws NullPointerException, and its message ends in the resource name
            // of the id.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are evaluated in order: the root cast comes first, then the lookups from
            // homescreen_on to iv_close, so the first missing view stops the rest.
            return WallpaperScreenBinding(
                view as FrameLayout,
                find(R.id.homescreen_on),
                find(R.id.iv_preview_overlay),
                find(R.id.iv_preview_toggle),
                find(R.id.loading_layout),
                find(R.id.process),
                find(R.id.fireworks_left),
                find(R.id.fireworks_right),
                find(R.id.tv_download),
                find(R.id.layout_apply),
                find(R.id.apply_btn),
                find(R.id.pb_apply_progress),
                find(R.id.iv_applied_bg),
                find(R.id.iv_apply),
                find(R.id.tv_apply),
                find(R.id.cl_watch_ad),
                find(R.id.tv_watch_ad),
                find(R.id.tv_unlock_text),
                find(R.id.tv_unlock),
                find(R.id.progress_bar),
                find(R.id.tv_unlock_bar),
                find(R.id.iv_arrow),
                find(R.id.progress_unlock_bar),
                find(R.id.cl_success),
                find(R.id.iv_close)
            )
        }
    }
}
