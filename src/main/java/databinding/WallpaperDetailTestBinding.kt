/*
 * Collects the views of the wallpaper detail screen into one object, so the activity can set its
 * content and reach each control by field. inflate builds activity_wallpaper_detail_test and hands
 * it to bind. bind resolves all twelve children before calling the private constructor, so a
 * binding never exists with a missing view. rootView is a public field as well as the getRoot
 * result, so callers may read it either way.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of activity_wallpaper_detail_test, the default wallpaper detail screen: the child
 * fragment container, back/like/info buttons, the author label, the apply button with its
 * unlock-by-ad state and progress, the bottom ad and the first-visit guide. A missing view throws,
 * naming its id.
 */
class WallpaperDetailTestBinding private constructor(
    @JvmField val rootView: FrameLayout,
    @JvmField val fragmentContainer: FrameLayout,
    @JvmField val backButton: ImageView,
    @JvmField val ivLikeWallpaper: AppCompatImageView,
    @JvmField val tvLikeCount: TextView,
    @JvmField val ivWallpaperInfo: ImageView,
    @JvmField val tvWallpaperAuthor: TextView,
    @JvmField val download: TextView,
    @JvmField val tvUnlock: TextView,
    @JvmField val progressUnlockBar: ProgressBar,
    @JvmField val adLayout: FrameLayout,
    @JvmField val guideMask: View,
    @JvmField val guideLayout: FrameLayout
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WallpaperDetailTestBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WallpaperDetailTestBinding {
            // Attach is false so the parent, if any, only supplies layout params; the next line
            // handles attaching.
            val root = inflater.inflate(R.layout.activity_wallpaper_detail_test, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): WallpaperDetailTestBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root cast throws ClassCastException if the layout's top view is not a
            // FrameLayout; the arguments follow the constructor's order.
            return WallpaperDetailTestBinding(
                view as FrameLayout,
                find(R.id.fragment_container),
                find(R.id.back_button),
                find(R.id.iv_like_wallpaper),
                find(R.id.tv_like_count),
                find(R.id.iv_wallpaper_info),
                find(R.id.tv_wallpaper_author),
                find(R.id.download),
                find(R.id.tv_unlock),
                find(R.id.progress_unlock_bar),
                find(R.id.ad_layout),
                find(R.id.guide_mask),
                find(R.id.guide_layout)
            )
        }
    }
}
