/*
 * Binds the change-icon screen, which this class inflates from fragment_change_icon. bind looks up
 * every child once. For the toolbar include, it hands the include's view to
 * ChangeIconToolbarBinding.bind, so the unlock row and button are reached through includeToolbar.
 * Both inflate overloads end in bind, and the root must be a LinearLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for the change-icon screen: toolbar include, title and count, select-all label, icon list and the back / change buttons.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class ChangeIconBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val includeToolbar: ChangeIconToolbarBinding,
    @JvmField val back: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvCount: TextView,
    @JvmField val tvSelectAll: TextView,
    @JvmField val process: ProgressBar,
    @JvmField val progressBar: ProgressBar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val change: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChangeIconBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChangeIconBinding {
            // Inflates the screen layout unattached; attaching, when asked for, happens next and
            // is skipped if parent is null.
            val root = inflater.inflate(R.layout.fragment_change_icon, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ChangeIconBinding {
            // Local helper shared by every lookup below; a null result becomes a
            // NullPointerException carrying the resource name of the missing id.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The include must keep R.id.include_toolbar and a LinearLayout root, or the nested
            // bind fails. process and progressBar are two separate ProgressBars told apart only by
            // their ids, so swapping those ids compiles and binds the wrong bar.
            return ChangeIconBinding(
                view as LinearLayout,
                ChangeIconToolbarBinding.bind(find<View>(R.id.include_toolbar)),
                find(R.id.back),
                find(R.id.tv_title),
                find(R.id.tv_count),
                find(R.id.tv_select_all),
                find(R.id.process),
                find(R.id.progress_bar),
                find(R.id.recycler_view),
                find(R.id.change)
            )
        }
    }
}
