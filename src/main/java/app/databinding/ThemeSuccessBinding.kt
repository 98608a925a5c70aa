/*
 * Wraps R.layout.activity_theme_success in a binding that holds the root and seventeen child views
 * of the screen shown after a theme is set. inflate creates the views without attaching them, adds
 * the root to the parent itself only when asked, and passes it to bind. bind finds each child by
 * id and builds the binding only once all of them are present, so callers can use every field
 * without null checks.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import binding.ViewBindingRef
import com.airbnb.lottie.LottieAnimationView
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of the theme set-success screen: the applied wallpaper, icon or widget preview, the icon and widget step buttons and the native ad container.
 */
class ThemeSuccessBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val igBack: ImageView,
    @JvmField val groupImage: Group,
    @JvmField val iv: FrameLayout,
    @JvmField val uiv: ImageView,
    @JvmField val llIcon: LinearLayout,
    @JvmField val iconUiv: ImageView,
    @JvmField val lottieLike: LottieAnimationView,
    @JvmField val cardWidget: CardView,
    @JvmField val rvWidget: RecyclerView,
    @JvmField val firstPreview: ImageView,
    @JvmField val secondPreview: ImageView,
    @JvmField val cl: ConstraintLayout,
    @JvmField val rv: RecyclerView,
    @JvmField val llEdit: LinearLayout,
    @JvmField val clEdit: ConstraintLayout,
    @JvmField val tvEdit: TextView,
    @JvmField val adContainer: FrameLayout,
) : ViewBindingRef {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Shortcut with no parent, so the root gets no layout params from a container and stays
         * unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThemeSuccessBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeSuccessBinding {
            val root = inflater.inflate(R.layout.activity_theme_success, parent, false)
            // Example: inflate(inflater, container, true) inflates with container's layout params
            // and then adds the root as container's last child, while inflate(inflater, null,
            // true) returns a root that is attached nowhere.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** The layout root must be a ConstraintLayout; a missing child view throws naming its id. */
        @JvmStatic
        fun bind(view: View): ThemeSuccessBinding {
            // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
            // Lookups run in argument order, so a missing ig_back is reported before a missing
            // ad_container.
            return ThemeSuccessBinding(
                view as ConstraintLayout,
                require(view, R.id.ig_back),
                require(view, R.id.group_image),
                require(view, R.id.iv),
                require(view, R.id.uiv),
                require(view, R.id.ll_icon),
                require(view, R.id.icon_uiv),
                require(view, R.id.lottie_like),
                require(view, R.id.card_widget),
                require(view, R.id.rv_widget),
                require(view, R.id.first_preview),
                require(view, R.id.second_preview),
                require(view, R.id.cl),
                require(view, R.id.rv),
                require(view, R.id.ll_edit),
                require(view, R.id.cl_edit),
                require(view, R.id.tv_edit),
                require(view, R.id.ad_container),
            )
        }

        /**
         * T is inferred from the constructor parameter each call fills, and a null lookup becomes
         * a NullPointerException that carries the resource name of id.
         */
        private fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
