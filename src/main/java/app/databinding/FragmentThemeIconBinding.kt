package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for a theme's icon tab: the icon list with its loading spinner, the select-all / help toolbar, the edit bar with the selected count and install button, and the stub of the limited-unlock action item.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class FragmentThemeIconBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val process: ProgressBar,
    @JvmField val tvSelectAll: TextView,
    @JvmField val ivHelp: ImageView,
    @JvmField val editBar: LinearLayout,
    @JvmField val selectCountText: TextView,
    @JvmField val selectActionText: TextView,
    @JvmField val btnInstall: AppCompatButton,
    @JvmField val actionStub: ViewStub
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentThemeIconBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentThemeIconBinding {
            val root = inflater.inflate(R.layout.fragment_theme_icon, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentThemeIconBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentThemeIconBinding(
                view as FrameLayout,
                find(R.id.recycler_view),
                find(R.id.process),
                find(R.id.tv_select_all),
                find(R.id.iv_help),
                find(R.id.edit_bar),
                find(R.id.select_count_text),
                find(R.id.select_action_text),
                find(R.id.btn_install),
                find(R.id.action_stub)
            )
        }
    }
}
