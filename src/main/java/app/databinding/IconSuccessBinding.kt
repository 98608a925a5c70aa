/*
 * Builds the icons-added success screen's view holder from activity_icon_success, including the
 * Lottie success animation view. inflate inflates detached, optionally attaches the root to parent
 * and calls bind. bind resolves four required children through the private require helper. The
 * constructor is private, so inflate and bind are the only ways to create this holder.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ViewBindingRef
import com.airbnb.lottie.LottieAnimationView
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of the icons-added success screen: back button, done button and the native ad card.
 */
class IconSuccessBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val lottieSuccess: LottieAnimationView,
    @JvmField val tvDone: TextView,
    @JvmField val adContainer: CardView,
) : ViewBindingRef {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IconSuccessBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IconSuccessBinding {
            val root = inflater.inflate(R.layout.activity_icon_success, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** The layout root must be a ConstraintLayout; a missing child view throws naming its id. */
        @JvmStatic
        fun bind(view: View): IconSuccessBinding {
            // Arguments are evaluated in order, so the root cast runs before any child lookup.
            return IconSuccessBinding(
                view as ConstraintLayout,
                require(view, R.id.iv_back),
                require(view, R.id.lottie_success),
                require(view, R.id.tv_done),
                require(view, R.id.ad_container),
            )
        }

        /**
         * Generic lookup whose T is inferred from the constructor slot; a null result becomes a
         * NullPointerException that carries the resource name.
         */
        private fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
