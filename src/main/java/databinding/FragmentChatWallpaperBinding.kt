/*
 * Collects the chat-wallpaper tab's views from fragment_chat_wallpaper: the preview with its
 * toggle, the loading layer, the download and save controls, the apply row and the watch-ad unlock
 * card with its success panel. inflate always goes through bind, which resolves all twenty-four
 * children once and passes them positionally to the private constructor. The root must be a
 * FrameLayout, and getRoot returns that same view.
 */
package databinding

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
 * Binding for a theme's chat-wallpaper tab: the chat preview with its show toggle and loading state, the download and save controls, the apply row and the watch-ad unlock card.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class FragmentChatWallpaperBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val homescreenOn: ImageView,
    @JvmField val showToggle: ImageView,
    @JvmField val ivHelp: ImageView,
    @JvmField val loadingLayout: FrameLayout,
    @JvmField val process: ProgressBar,
    @JvmField val fireworksLeft: ImageView,
    @JvmField val fireworksRight: ImageView,
    @JvmField val downloadLayout: FrameLayout,
    @JvmField val saveButton: TextView,
    @JvmField val btnApply: TextView,
    @JvmField val tvApplying: TextView,
    @JvmField val pbApplyProgress: ProgressBar,
    @JvmField val ivAppliedBg: ImageView,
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
     * Returns the FrameLayout that bind received, not a child.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentChatWallpaperBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChatWallpaperBinding {
            // Inflated unattached so the root is added at most once, just below, and only when
            // parent is non-null.
            val root = inflater.inflate(R.layout.fragment_chat_wallpaper, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentChatWallpaperBinding {
            // Each lookup's result type is inferred from the constructor parameter it fills. A
            // view of another type fails the cast while bind runs, and a missing id throws with
            // its resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Positional arguments: process, pbApplyProgress, progressBar and progressUnlockBar
            // all share the ProgressBar type. Likewise, many TextViews and ImageViews sit side by
            // side, so a swapped id here compiles and silently binds the wrong view.
            return FragmentChatWallpaperBinding(
                view as FrameLayout,
                find(R.id.homescreen_on),
                find(R.id.show_toggle),
                find(R.id.iv_help),
                find(R.id.loading_layout),
                find(R.id.process),
                find(R.id.fireworks_left),
                find(R.id.fireworks_right),
                find(R.id.download_layout),
                find(R.id.save_button),
                find(R.id.btn_apply),
                find(R.id.tv_applying),
                find(R.id.pb_apply_progress),
                find(R.id.iv_applied_bg),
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
