package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Row of ChangeIconAdapter: the icon preview over the app's own icon, the name with its edit buttons, the selection views, the add button and the lock, unlock and loading overlays.
 */
class ChangeIconItemBinding private constructor(
    root: ConstraintLayout,
    @JvmField val iconLayout: FrameLayout,
    @JvmField val iconContainer: FrameLayout,
    @JvmField val iconPreview: ImageView,
    @JvmField val appIcon: ImageView,
    @JvmField val name: TextView,
    @JvmField val editIconView: ImageView,
    @JvmField val editNameView: ImageView,
    @JvmField val icEdit: ImageView,
    @JvmField val selectView: ImageView,
    @JvmField val checkBox: CheckBox,
    @JvmField val actionLayout: FrameLayout,
    @JvmField val actionButton: TextView,
    @JvmField val mask: View,
    @JvmField val lockLayout: FrameLayout,
    @JvmField val unlockExpandedView: View,
    @JvmField val unlockCollapsedView: View,
    @JvmField val unlockView: View,
    @JvmField val loadingView: View,
) : ViewDataBinding(null, root, 0) {

    /** The layout root. */
    @JvmField
    val rootLayout: ConstraintLayout = root

    init {
        // Tags the root, so DataBindingUtil.getBinding(root) finds this binding again.
        setRootTag(root)
    }

    // The rows are bound by their adapters; this binding has no variables or expressions.
    override fun invalidateAll() {
    }

    override fun hasPendingBindings(): Boolean = false

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun executeBindings() {
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChangeIconItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChangeIconItemBinding {
            val root = inflater.inflate(R.layout.change_icon_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Returns the binding already attached to view, or binds it. The layout root must be a
         * ConstraintLayout; a missing child view throws naming its id.
         */
        @JvmStatic
        fun bind(view: View): ChangeIconItemBinding {
            DataBindingUtil.getBinding<ChangeIconItemBinding>(view)?.let { return it }
            return ChangeIconItemBinding(
                view as ConstraintLayout,
                require(view, R.id.icon_layout),
                require(view, R.id.icon_container),
                require(view, R.id.icon_preview),
                require(view, R.id.app_icon),
                require(view, R.id.name),
                require(view, R.id.edit_icon_view),
                require(view, R.id.edit_name_view),
                require(view, R.id.ic_edit),
                require(view, R.id.select_view),
                require(view, R.id.check_box),
                require(view, R.id.action_layout),
                require(view, R.id.action_button),
                require(view, R.id.mask),
                require(view, R.id.lock_layout),
                require(view, R.id.unlock_expanded_view),
                require(view, R.id.unlock_collapsed_view),
                require(view, R.id.unlock_view),
                require(view, R.id.loading_view),
            )
        }

        private fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
