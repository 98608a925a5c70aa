package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of activity_wallpaper_detail_new, the detail screen of the `wp_detail_process_test`
 * group: preview area with the child fragment, back/like/share buttons, author label, apply
 * button with its state text and unlock hint, the bottom banner (adFrameLayout, inside
 * unlockGroup), the save-page ad and the unlock panel. [likeButton] and [ivLikeWallpaper] are the
 * same view. A missing view throws, naming its id.
 */
class WallpaperDetailNewBinding private constructor(
    @JvmField val rootView: FrameLayout,
    @JvmField val wallpaperPreview: FrameLayout,
    @JvmField val fragmentContainer: FrameLayout,
    @JvmField val backLayout: FrameLayout,
    @JvmField val backButton: ImageView,
    @JvmField val likeButton: AppCompatImageView,
    @JvmField val shareButton: ImageView,
    @JvmField val tvWallpaperAuthor: TextView,
    @JvmField val tvUnlockHint: TextView,
    @JvmField val applyContainer: FrameLayout,
    @JvmField val applyButton: FrameLayout,
    @JvmField val tvState: TextView,
    @JvmField val progressUnlockBar: ProgressBar,
    @JvmField val unlockGroup: LinearLayout,
    @JvmField val adFrameLayout: FrameLayout,
    @JvmField val saveAdLayout: FrameLayout,
    @JvmField val unlockLayout: LayoutDetailUnlockBinding
) : ViewBinding {

    /** The root, watched for its first layout to size the unlock panel. */
    @JvmField
    val contentView: FrameLayout = rootView

    @JvmField
    val ivLikeWallpaper: AppCompatImageView = likeButton

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WallpaperDetailNewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WallpaperDetailNewBinding {
            val root = inflater.inflate(R.layout.activity_wallpaper_detail_new, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): WallpaperDetailNewBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return WallpaperDetailNewBinding(
                view as FrameLayout,
                find(R.id.wallpaper_preview),
                find(R.id.fragment_container),
                find(R.id.back_layout),
                find(R.id.back_button),
                find(R.id.like_button),
                find(R.id.share_button),
                find(R.id.tv_wallpaper_author),
                find(R.id.tv_unlock_hint),
                find(R.id.apply_container),
                find(R.id.apply_button),
                find(R.id.tv_state),
                find(R.id.progress_unlock_bar),
                find(R.id.unlock_group),
                find(R.id.ad_frame_layout),
                find(R.id.save_ad_layout),
                LayoutDetailUnlockBinding.bind(find(R.id.unlock_layout))
            )
        }
    }
}
