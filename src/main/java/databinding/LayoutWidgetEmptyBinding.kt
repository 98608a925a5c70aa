/*
 * Wraps the inflated empty-state layout so callers reach its message and action views as typed
 * fields. Both inflate overloads end in bind, which casts the root and resolves each child once,
 * so the fields stay fixed for the binding's life. The one-argument inflate builds a view with no
 * parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for the widget library's empty state include: the empty message and its action button.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class LayoutWidgetEmptyBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val emptyLayout: TextView,
    @JvmField val tvAction: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutWidgetEmptyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutWidgetEmptyBinding {
            // The parent is passed with attach set to false so it only supplies layout params;
            // attaching is left to the next line.
            val root = inflater.inflate(R.layout.layout_widget_empty, parent, false)
            // With attachToParent true but a null parent, the view stays detached and no error is
            // raised.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): LayoutWidgetEmptyBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return LayoutWidgetEmptyBinding(
                view as LinearLayout,
                find(R.id.empty_layout),
                find(R.id.tv_action)
            )
        }
    }
}
