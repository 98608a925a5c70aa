/*
 * Builds the DIY result page's view holder from activity_diy_complete. Both inflate overloads
 * inflate without attaching, optionally add the root to the parent, and delegate to bind. bind
 * fetches each required child by id and passes them in constructor order, and getRoot returns the
 * ConstraintLayout root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of activity_diy_complete, the DIY result page: back button, the saved wallpaper's preview,
 * "Done" and "Upload" buttons and the native ad card.
 */
class DiyCompleteBinding(
    private val rootLayout: ConstraintLayout,
    @JvmField val fakeStatusBar: View,
    @JvmField val backButton: AppCompatImageView,
    @JvmField val previewImage: AppCompatImageView,
    @JvmField val doneButton: AppCompatTextView,
    @JvmField val uploadButton: AppCompatTextView,
    @JvmField val adContainer: CardView,
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        /**
         * Inflates with no parent, so the root's layout_ attributes are not resolved against any
         * container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DiyCompleteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiyCompleteBinding {
            val root = inflater.inflate(R.layout.activity_diy_complete, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(view: View): DiyCompleteBinding {
            // T is inferred from the constructor slot each lookup fills, so no explicit cast is
            // written per view.
            fun <T : View> req(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // view must be the ConstraintLayout root, or the cast throws before any child is
            // looked up.
            return DiyCompleteBinding(
                view as ConstraintLayout,
                req(R.id.fake_status_bar),
                req(R.id.back_button),
                req(R.id.preview_image),
                req(R.id.done_button),
                req(R.id.upload_button),
                req(R.id.ad_container),
            )
        }
    }
}
