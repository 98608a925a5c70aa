/*
 * Wraps the loading-state layout and exposes its single spinner as a typed field. Callers either
 * inflate, which creates the view and then goes through bind, or call bind on a view they already
 * hold. The one-argument inflate gives a root with no parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for the widget library's loading state include.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class LayoutWidgetLoadingBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val loadingLayout: ProgressBar
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutWidgetLoadingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutWidgetLoadingBinding {
            // Attach is false here so the parent only shapes the root's layout params; adding the
            // view to the parent is left to the next step.
            val root = inflater.inflate(R.layout.layout_widget_loading, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): LayoutWidgetLoadingBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The cast fails with a ClassCastException when the root is not a FrameLayout.
            return LayoutWidgetLoadingBinding(
                view as FrameLayout,
                find(R.id.loading_layout)
            )
        }
    }
}
