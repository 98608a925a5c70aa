/*
 * Builds a widget library page's holder from fragment_widget_library: the list plus two included
 * layouts, each wrapped by its own binding. bind finds the include roots by layout_loading and
 * layout_empty and passes them to LayoutWidgetLoadingBinding.bind and
 * LayoutWidgetEmptyBinding.bind, so those includes must keep these ids. The class implements
 * ViewBindingRef and returns the FrameLayout root from getRoot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import binding.ViewBindingRef
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for a widget library page: the widget list with its loading and empty states.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class FragmentWidgetLibraryBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val layoutLoading: LayoutWidgetLoadingBinding,
    @JvmField val layoutEmpty: LayoutWidgetEmptyBinding
) : ViewBindingRef {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentWidgetLibraryBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWidgetLibraryBinding {
            // Inflated unattached; the root is added to parent below only on request.
            val root = inflater.inflate(R.layout.fragment_widget_library, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentWidgetLibraryBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are evaluated in order, so a failure in the loading include surfaces
            // before the empty include is looked up.
            return FragmentWidgetLibraryBinding(
                view as FrameLayout,
                find(R.id.recycler_view),
                LayoutWidgetLoadingBinding.bind(find<View>(R.id.layout_loading)),
                LayoutWidgetEmptyBinding.bind(find<View>(R.id.layout_empty))
            )
        }
    }
}
