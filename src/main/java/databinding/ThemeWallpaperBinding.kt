package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import binding.ViewBindingRef
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Row of the themes feed (ThemeAdapter): the theme's preview image, which opens the theme.
 */
class ThemeWallpaperBinding private constructor(
    private val rootView: CardView,
    @JvmField val wallpaperImage: ImageView,
) : ViewBindingRef {

    override fun getRoot(): CardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThemeWallpaperBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeWallpaperBinding {
            val root = inflater.inflate(R.layout.item_theme_wallpaper, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** The layout root must be a CardView; a missing child view throws naming its id. */
        @JvmStatic
        fun bind(view: View): ThemeWallpaperBinding {
            return ThemeWallpaperBinding(
                view as CardView,
                require(view, R.id.wallpaper_image),
            )
        }

        private fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
