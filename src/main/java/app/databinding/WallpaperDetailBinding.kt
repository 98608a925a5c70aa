/*
 * Binds R.layout.activity_wallpaper_detail. inflate creates the layout without attaching it, adds
 * the root to the parent only when asked, and hands it to bind, which resolves ten child views by
 * id before the private constructor runs. rootView is a public field as well as the value getRoot
 * returns.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of activity_wallpaper_detail, the subscribers' wallpaper detail: child fragment
 * container, back/like/info buttons, author label, download button with its progress label, the
 * bottom ad and the like panel with its mask. A missing view throws, naming its id.
 */
class WallpaperDetailBinding private constructor(
    @JvmField val rootView: FrameLayout,
    @JvmField val fragmentContainer: FrameLayout,
    @JvmField val backButton: ImageView,
    @JvmField val ivLikeWallpaper: AppCompatImageView,
    @JvmField val ivWallpaperInfo: ImageView,
    @JvmField val tvWallpaperAuthor: TextView,
    @JvmField val btnDownload: Button,
    @JvmField val tvProgress: TextView,
    @JvmField val adLayout: FrameLayout,
    @JvmField val viewUnlockMask: View,
    @JvmField val layoutUnlock: FrameLayout
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WallpaperDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WallpaperDetailBinding {
            // attachToRoot is false, so the parent only lends its layout params. With true,
            // inflate would return the parent instead of the layout root.
            val root = inflater.inflate(R.layout.activity_wallpaper_detail, parent, false)
            // When parent is null nothing is attached, whatever attachToParent says.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): WallpaperDetailBinding {
            // A local helper that closes over view, so each lookup needs only the id. Its type
            // argument comes from the constructor parameter it fills.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root must be a FrameLayout. Otherwise the cast, which is the first argument,
            // throws ClassCastException before any child is looked up.
            return WallpaperDetailBinding(
                view as FrameLayout,
                find(R.id.fragment_container),
                find(R.id.back_button),
                find(R.id.iv_like_wallpaper),
                find(R.id.iv_wallpaper_info),
                find(R.id.tv_wallpaper_author),
                find(R.id.btn_download),
                find(R.id.tv_progress),
                find(R.id.ad_layout),
                find(R.id.view_unlock_mask),
                find(R.id.layout_unlock)
            )
        }
    }
}
