/*
 * Binds the theme detail's widget tab from fragment_theme_detail_widget. It implements
 * ViewBindingRef rather than ViewBinding and overrides that interface's getRoot with the
 * LinearLayout root. Both inflate overloads end in bind, which resolves the unlock row, its text
 * and button, and the grid once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.ViewBindingRef
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for the theme detail's widget tab: the unlock banner (text and button) above the widget grid.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class FragmentThemeDetailWidgetBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val llUnlock: LinearLayout,
    @JvmField val tvUnlock: TextView,
    @JvmField val btnUnlock: TextView,
    @JvmField val recyclerView: RecyclerView
) : ViewBindingRef {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentThemeDetailWidgetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentThemeDetailWidgetBinding {
            // Unattached inflate, then an optional add; with a null parent nothing is added.
            val root = inflater.inflate(R.layout.fragment_theme_detail_widget, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentThemeDetailWidgetBinding {
            // A child whose type differs from its constructor parameter fails the cast in bind; a
            // missing one throws a NullPointerException naming the id.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentThemeDetailWidgetBinding(
                view as LinearLayout,
                find(R.id.ll_unlock),
                find(R.id.tv_unlock),
                find(R.id.btn_unlock),
                find(R.id.recycler_view)
            )
        }
    }
}
