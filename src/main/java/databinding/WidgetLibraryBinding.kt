/*
 * Binds the widget library screen's root and its three controls as typed fields. inflate creates
 * activity_widget_library and passes it to bind. bind casts the root, resolves each child through
 * the companion's require helper, then builds the binding with the private constructor. It
 * implements ViewBindingRef rather than ViewBinding, and getRoot overrides that interface's
 * method.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import binding.ViewBindingRef
import com.google.android.material.tabs.TabLayout
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of the widget library screen: back button, the small/medium/large tabs over a ViewPager of widget library pages.
 */
class WidgetLibraryBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val viewPager: ViewPager,
) : ViewBindingRef {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WidgetLibraryBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WidgetLibraryBinding {
            // The parent, when given, only provides layout params at this point; the next line
            // decides attachment.
            val root = inflater.inflate(R.layout.activity_widget_library, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** The layout root must be a ConstraintLayout; a missing child view throws naming its id. */
        @JvmStatic
        fun bind(view: View): WidgetLibraryBinding {
            return WidgetLibraryBinding(
                view as ConstraintLayout,
                require(view, R.id.back_button),
                require(view, R.id.tab_layout),
                require(view, R.id.view_pager),
            )
        }

        /**
         * Shared by all three lookups in bind; the view type comes from the constructor parameter
         * that each result fills.
         */
        private fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
