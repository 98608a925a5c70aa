/*
 * Builds the view holder for the wallpaper-set success page, either by inflating
 * activity_set_wp_success or by binding a root that is already inflated. Both inflate overloads
 * end in bind, which finds the close button, title, list and history button once, so callers keep
 * the returned object instead of searching the tree again. The root must be a LinearLayout; any
 * other root type fails the cast in bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of activity_set_wp_success, the "wallpaper set" page: close button, title and the list
 * of more wallpapers. A missing view throws, naming its id.
 */
class ActivitySetWpSuccessBinding private constructor(
    @JvmField val rootView: LinearLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val titleText: TextView,
    @JvmField val recyclerView: RecyclerView,
    /** Opens the history (saved wallpapers) screen. */
    @JvmField val historyButton: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySetWpSuccessBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySetWpSuccessBinding {
            // The inflater is always told not to attach, so the root is added at most once, just
            // below; a non-null parent still supplies the root's layout params.
            val root = inflater.inflate(R.layout.activity_set_wp_success, parent, false)
            // With a null parent nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivitySetWpSuccessBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are positional and must follow the constructor order; each find takes its
            // view type from the parameter it fills, so a view of another type fails the cast
            // here.
            return ActivitySetWpSuccessBinding(
                view as LinearLayout,
                find(R.id.close_button),
                find(R.id.title_text),
                find(R.id.recycler_view),
                find(R.id.history_button)
            )
        }
    }
}
