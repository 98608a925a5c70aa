/*
 * Builds the DIY preview screen's view holder from activity_diy_preview. Either inflate overload
 * inflates detached, adds the root to parent when asked, and calls bind. bind finds six required
 * children by id and passes them to the constructor in order, so the first absent id throws before
 * any holder exists.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.diy.views.DiyPreviewLayout
import util.ViewBindings

/**
 * Binding of activity_diy_preview: the full-screen DIY wallpaper preview with back, "Save" and
 * "Apply" buttons and the banner container.
 */
class DiyPreviewBinding(
    private val rootLayout: ConstraintLayout,
    @JvmField val previewLayout: DiyPreviewLayout,
    @JvmField val fakeStatusBar: View,
    @JvmField val backButton: AppCompatImageView,
    @JvmField val saveButton: AppCompatTextView,
    @JvmField val applyButton: AppCompatTextView,
    @JvmField val adLayout: FrameLayout,
) : ViewBinding {

    /**
     * Returns the ConstraintLayout root given to the constructor.
     */
    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DiyPreviewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiyPreviewBinding {
            val root = inflater.inflate(R.layout.activity_diy_preview, parent, false)
            // Adding the view after inflation places it in the parent, but keeps root as the
            // inflated view rather than the parent.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(view: View): DiyPreviewBinding {
            fun <T : View> req(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Lookups run left to right, so an error names the earliest missing id in this list,
            // starting with diy_preview_layout.
            return DiyPreviewBinding(
                view as ConstraintLayout,
                req(R.id.diy_preview_layout),
                req(R.id.fake_status_bar),
                req(R.id.back_button),
                req(R.id.save_button),
                req(R.id.apply_button),
                req(R.id.ad_layout),
            )
        }
    }
}
