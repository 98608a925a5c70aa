/*
 * Binds one app picker row from item_app and exposes its icon and label views. Both inflate
 * overloads go through bind, which expects a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for one row of the app picker: the app's icon and label.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class ItemAppBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val icon: ImageView,
    @JvmField val label: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemAppBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAppBinding {
            // Passing false means the row is not attached by the inflater; a given parent still
            // supplies its layout params, and the add below happens only on request.
            val root = inflater.inflate(R.layout.item_app, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemAppBinding {
            // Lookups run under the row root; a missing icon or label throws, naming its id.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ItemAppBinding(
                view as LinearLayout,
                find(R.id.icon),
                find(R.id.label)
            )
        }
    }
}
