package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import binding.ViewBindingRef
import com.google.android.material.tabs.TabLayout
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of the TP theme detail screen: back button, step tabs over a ViewPager of the wallpaper, icon and widget pages, the step progress bar and the bottom native ad container.
 */
class ThemeDetailBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val viewPager: ViewPager,
    @JvmField val adContainer: FrameLayout,
) : ViewBindingRef {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThemeDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeDetailBinding {
            val root = inflater.inflate(R.layout.activity_tp_theme_detail, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** The layout root must be a ConstraintLayout; a missing child view throws naming its id. */
        @JvmStatic
        fun bind(view: View): ThemeDetailBinding {
            return ThemeDetailBinding(
                view as ConstraintLayout,
                require(view, R.id.back_button),
                require(view, R.id.tab_layout),
                require(view, R.id.progress_bar),
                require(view, R.id.view_pager),
                require(view, R.id.ad_container),
            )
        }

        private fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
