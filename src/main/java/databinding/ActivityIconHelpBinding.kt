/*
 * Binds the icon help layout: inflate builds it and hands the view to bind, which casts the root
 * and resolves the close button and the text view through require. The private constructor leaves
 * bind as the only way to get an instance.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ViewBindingRef
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of the icon help screen: the explanation text and its close button.
 */
class ActivityIconHelpBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val textView: TextView,
) : ViewBindingRef {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityIconHelpBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityIconHelpBinding {
            // Attached by hand after inflating, so the binding wraps this layout's root even when
            // the view is added to parent.
            val root = inflater.inflate(R.layout.activity_icon_help, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** The layout root must be a ConstraintLayout; a missing child view throws naming its id. */
        @JvmStatic
        fun bind(view: View): ActivityIconHelpBinding {
            return ActivityIconHelpBinding(
                view as ConstraintLayout,
                require(view, R.id.close_button),
                require(view, R.id.text_view),
            )
        }

        /**
         * Looks children up through ViewBindings.findChildViewById rather than findViewById; a
         * null result throws before the binding is built.
         */
        private fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
