/*
 * Binds the my-wallpaper layout's toolbar, tab strip and pager to fields: inflate builds the
 * layout, and bind finds each child by id, failing at once if one is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valvobex.wallpaper.R

/** Views of activity_my_wallpaper: the toolbar, the page tabs and the pager. */
class ActivityMyWallpaperBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val tabLayout: TabLayout,
    @JvmField val viewPager: ViewPager2,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMyWallpaperBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMyWallpaperBinding {
            // Inflated without attaching, then added to parent only when asked; a null parent
            // leaves it unattached either way.
            val view = inflater.inflate(R.layout.activity_my_wallpaper, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Turns a missing view into a NullPointerException that names the id's resource.
         */
        private fun <T : View> require(view: View, id: Int): T =
            view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        /**
         * Casts the root to LinearLayout, so a layout with another root type fails here with
         * ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ActivityMyWallpaperBinding = ActivityMyWallpaperBinding(
            view as LinearLayout,
            require(view, R.id.my_wallpaper_toolbar),
            require(view, R.id.my_wallpaper_tabs),
            require(view, R.id.my_wallpaper_pager),
        )
    }
}
