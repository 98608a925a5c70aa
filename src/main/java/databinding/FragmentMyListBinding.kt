/*
 * Wraps the shared list page's root, a FrameLayout from fragment_my_list, and exposes the list,
 * its empty layout and its loading bar. The three-argument inflate is the only inflate entry
 * point; it passes the root to bind, which resolves each child with require.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.views.EmptyPageLayout

/** Views of fragment_my_list (the saved, liked and DIY pages): the list, its empty state and loading. */
class FragmentMyListBinding(
    private val rootView: FrameLayout,
    @JvmField val recyclerList: RecyclerView,
    @JvmField val emptyLayout: EmptyPageLayout,
    @JvmField val loadingBar: ProgressBar,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMyListBinding {
            // Inflated without attaching; a given parent supplies layout params, and it receives
            // the root only when attachToParent is true.
            val view = inflater.inflate(R.layout.fragment_my_list, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws a NullPointerException naming the resource when View.findViewById finds nothing,
         * so a broken layout fails at bind time rather than at first use.
         */
        private fun <T : View> require(view: View, id: Int): T =
            view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        @JvmStatic
        fun bind(view: View): FragmentMyListBinding = FragmentMyListBinding(
            view as FrameLayout,
            require(view, R.id.my_list_recycler),
            require(view, R.id.my_list_empty),
            require(view, R.id.my_list_loading),
        )
    }
}
