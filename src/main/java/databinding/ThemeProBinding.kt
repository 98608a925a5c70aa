/*
 * Gives the theme pro sheet's close, title and go-pro views as typed fields. Both inflate forms
 * build the layout and finish in bind, and bind can also wrap a view created elsewhere. Lookups
 * happen once, so later changes to the hierarchy are not reflected in the fields.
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
 * Binding for the theme pro sheet: the theme title, the go-pro button and the close button.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class ThemeProBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvPro: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThemeProBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeProBinding {
            // Passing the parent with attach set to false lets it provide layout params without
            // adding the view yet.
            val root = inflater.inflate(R.layout.dialog_theme_pro, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ThemeProBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The arguments must follow the constructor's order: close icon, title, then pro
            // button.
            return ThemeProBinding(
                view as LinearLayout,
                find(R.id.iv_close),
                find(R.id.tv_title),
                find(R.id.tv_pro)
            )
        }
    }
}
