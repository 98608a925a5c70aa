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
 * Binding for the widget detail sheet of the theme widget tab: title, preview image and the add button.
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class DialogThemeWidgetDetailBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val ivPreview: ImageView,
    @JvmField val tvAdd: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogThemeWidgetDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogThemeWidgetDetailBinding {
            val root = inflater.inflate(R.layout.dialog_theme_widget_detail, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogThemeWidgetDetailBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogThemeWidgetDetailBinding(
                view as LinearLayout,
                find(R.id.tv_title),
                find(R.id.iv_preview),
                find(R.id.tv_add)
            )
        }
    }
}
