/*
 * Builds the theme detail screen's binding from R.layout.activity_theme_detail, either by
 * inflating the layout or by wrapping a root that was already inflated. Both inflate overloads end
 * in bind. bind looks up five child views by id and passes them, with the root, to the private
 * constructor, so a binding exists only when every view was found.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import binding.ViewBindingRef
import com.google.android.material.tabs.TabLayout
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of the theme detail screen: back button, title, the lockscreen/homescreen/icon/chat tabs over a ViewPager2 and the native ad container.
 */
class ThemeDetailPagerBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val titleText: TextView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val viewPager: ViewPager2,
    @JvmField val adContainer: FrameLayout,
) : ViewBindingRef {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThemeDetailPagerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeDetailPagerBinding {
            // The layout is inflated with attachToRoot false even when a parent is given. The
            // parent still supplies layout params, and attaching is left to the next line.
            val root = inflater.inflate(R.layout.activity_theme_detail, parent, false)
            // When parent is null nothing is attached, even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** The layout root must be a ConstraintLayout; a missing child view throws naming its id. */
        @JvmStatic
        fun bind(view: View): ThemeDetailPagerBinding {
            return ThemeDetailPagerBinding(
                view as ConstraintLayout,
                require(view, R.id.back_button),
                require(view, R.id.title_text),
                require(view, R.id.tab_layout),
                require(view, R.id.view_pager2),
                require(view, R.id.ad_container),
            )
        }

        /**
         * Ids are checked in argument order, so the exception names the first absent view.
         */
        private fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
