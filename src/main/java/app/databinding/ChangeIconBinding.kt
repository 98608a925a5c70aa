/*
 * Wraps a change-icon row in typed view fields. inflate builds the row from change_icon_item and
 * passes it to bind, which looks up each child and hands them to the private constructor. The
 * binding holds no variables or expressions, so its data-binding hooks report no pending work and
 * accept no variable.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for one row of the change-icon list: the theme icon preview, the app's current icon and name, the select / add controls and the locked mask.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class ChangeIconBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val iconLayout: FrameLayout,
    @JvmField val iconContainer: FrameLayout,
    @JvmField val iconPreview: ImageView,
    @JvmField val appIcon: ImageView,
    @JvmField val name: TextView,
    @JvmField val editIconView: ImageView,
    @JvmField val editNameView: ImageView,
    @JvmField val selectView: ImageView,
    @JvmField val checkBox: CheckBox,
    @JvmField val actionLayout: FrameLayout,
    @JvmField val actionButton: TextView,
    @JvmField val mask: View
) : ViewDataBinding(null as Any?, rootView, 0) {

    /**
     * The layout has no binding expressions, so there is nothing to execute. For the same reason
     * hasPendingBindings and setVariable return false.
     */
    override fun executeBindings() {}
    /**
     * requestRebind schedules a run of executeBindings, which does nothing here, so invalidating
     * leaves the views unchanged.
     */
    override fun invalidateAll() { requestRebind() }
    override fun hasPendingBindings(): Boolean = false
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChangeIconBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChangeIconBinding {
            val root = inflater.inflate(R.layout.change_icon_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ChangeIconBinding {
            // T is inferred from the constructor parameter each call fills, so each id must name a
            // view of that parameter's type.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root is cast before any child is searched, so a root that is not a
            // ConstraintLayout fails at once, ahead of any missing-view error.
            return ChangeIconBinding(
                view as ConstraintLayout,
                find(R.id.icon_layout),
                find(R.id.icon_container),
                find(R.id.icon_preview),
                find(R.id.app_icon),
                find(R.id.name),
                find(R.id.edit_icon_view),
                find(R.id.edit_name_view),
                find(R.id.select_view),
                find(R.id.check_box),
                find(R.id.action_layout),
                find(R.id.action_button),
                find(R.id.mask)
            )
        }
    }
}
