/*
 * Binds the small toolbar layout holding the unlock row and its button. It can inflate
 * layout_change_icon_toolbar itself or wrap a view that is already inflated, as ChangeIconBinding
 * does for its include. Every path ends in bind, which needs a LinearLayout root.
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
 * Binding for the change-icon toolbar include: the unlock row and its button.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class ChangeIconToolbarBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val llUnlock: LinearLayout,
    @JvmField val btnUnlock: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChangeIconToolbarBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChangeIconToolbarBinding {
            // Unattached inflate; here the optional parent only supplies layout params unless
            // attaching is requested below.
            val root = inflater.inflate(R.layout.layout_change_icon_toolbar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ChangeIconToolbarBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // ll_unlock and btn_unlock are searched under the view passed in, so the include's own
            // root must be what callers hand to bind.
            return ChangeIconToolbarBinding(
                view as LinearLayout,
                find(R.id.ll_unlock),
                find(R.id.btn_unlock)
            )
        }
    }
}
