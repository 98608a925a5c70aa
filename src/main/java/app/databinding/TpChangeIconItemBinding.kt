package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Row of the TP theme icon lists: the theme icon over the app's own icon, app and custom names, the selection views, the add button and the lock, unlock and loading overlays.
 */
class TpChangeIconItemBinding private constructor(
    root: ConstraintLayout,
    @JvmField val clickArea: View,
    @JvmField val previewImage: ImageView,
    @JvmField val iconImage: ImageView,
    @JvmField val nameText: TextView,
    @JvmField val packageText: TextView,
    @JvmField val selectView: View,
    @JvmField val checkBox: CheckBox,
    @JvmField val actionButton: TextView,
    @JvmField val overlay: FrameLayout,
    @JvmField val unlockLayout: LinearLayout,
    @JvmField val lockIcon: ImageView,
    @JvmField val unlockView: View,
    @JvmField val loadingView: View,
) : ViewDataBinding(null, root, 0) {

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
        fun inflate(inflater: LayoutInflater): TpChangeIconItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TpChangeIconItemBinding {
            val root = inflater.inflate(R.layout.tp_change_icon_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Returns the binding already attached to view, or binds it. The layout root must be a
         * ConstraintLayout; a missing child view throws naming its id.
         */
        @JvmStatic
        fun bind(view: View): TpChangeIconItemBinding {
            DataBindingUtil.getBinding<TpChangeIconItemBinding>(view)?.let { return it }
            return TpChangeIconItemBinding(
                view as ConstraintLayout,
                require(view, R.id.click_area),
                require(view, R.id.preview_image),
                require(view, R.id.icon_image),
                require(view, R.id.name_text),
                require(view, R.id.package_text),
                require(view, R.id.select_view),
                require(view, R.id.check_box),
                require(view, R.id.action_button),
                require(view, R.id.overlay),
                require(view, R.id.unlock_layout),
                require(view, R.id.lock_icon),
                require(view, R.id.unlock_view),
                require(view, R.id.loading_view),
            )
        }

        private fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
