/*
 * Binds the views of the DIY upload layout to typed fields: inflate builds the layout, and bind
 * looks up each required child by id and passes them to the constructor in order, while getRoot
 * returns the LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.diy.views.DiyPreviewLayout

/**
 * Views of activity_diy_upload, the DIY upload form: designer and title fields, the wallpaper
 * preview, the status-bar spacer, the toolbar and the submit button.
 */
class ActivityDiyUploadBinding(
    private val rootView: LinearLayout,
    @JvmField val designerET: EditText,
    @JvmField val previewLayout: DiyPreviewLayout,
    @JvmField val fakeStatusBar: View,
    @JvmField val titleET: EditText,
    @JvmField val toolbar: Toolbar,
    @JvmField val submitButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDiyUploadBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDiyUploadBinding {
            // Inflates unattached and adds the view itself, so the returned binding always wraps
            // the layout root rather than parent; with a null parent nothing is attached.
            val view = inflater.inflate(R.layout.activity_diy_upload, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A null from findViewById turns into a NullPointerException naming the missing id's
         * resource.
         */
        private fun <T : View> require(view: View, id: Int): T =
            view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        /**
         * The root must be a LinearLayout or the cast throws ClassCastException; ids are looked up
         * in constructor order.
         */
        @JvmStatic
        fun bind(view: View): ActivityDiyUploadBinding = ActivityDiyUploadBinding(
            view as LinearLayout,
            require(view, R.id.designer_et),
            require(view, R.id.diy_preview_layout),
            require(view, R.id.fake_status_bar),
            require(view, R.id.title_et),
            require(view, R.id.toolbar),
            require(view, R.id.upload_submit),
        )
    }
}
