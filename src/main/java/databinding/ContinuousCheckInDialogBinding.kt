/*
 * Gives the seven-day check-in dialog typed access to its views. Only the three-argument inflate
 * exists, so callers pass a parent (or null) and the attach flag. It inflates
 * dialog_continuous_check_in unattached and hands the root to bind, which fetches each child
 * through require. The root must be a FrameLayout; it is kept as rootLayout and returned by
 * getRoot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R

/**
 * Views of dialog_continuous_check_in: the balance (coin icon and count), the seven days, the
 * check-in and close buttons, and the five coin images that fly from a day to the balance.
 */
class ContinuousCheckInDialogBinding(
    @JvmField val rootLayout: FrameLayout,
    @JvmField val coinIV: ImageView,
    @JvmField val coinsTV: TextView,
    @JvmField val closeIV: ImageView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val checkInTV: TextView,
    @JvmField val animIV: ImageView,
    @JvmField val anim2IV: ImageView,
    @JvmField val anim3IV: ImageView,
    @JvmField val anim4IV: ImageView,
    @JvmField val anim5IV: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContinuousCheckInDialogBinding {
            // Passing false keeps the inflater from attaching; the root is added just below only
            // when attachToParent is true and parent is non-null.
            val view = inflater.inflate(R.layout.dialog_continuous_check_in, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Searches the root and its descendants with View.findViewById; a null result throws a
         * NullPointerException naming the resource.
         */
        private fun <T : View> require(view: View, id: Int): T =
            view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        /**
         * The five anim ids map in order to animIV through anim5IV. Swapping two ids here would
         * swap which coin image each field drives, with no error.
         */
        @JvmStatic
        fun bind(view: View): ContinuousCheckInDialogBinding = ContinuousCheckInDialogBinding(
            view as FrameLayout,
            require(view, R.id.check_in_coin),
            require(view, R.id.check_in_coins),
            require(view, R.id.check_in_close),
            require(view, R.id.check_in_days),
            require(view, R.id.check_in_action),
            require(view, R.id.check_in_anim1),
            require(view, R.id.check_in_anim2),
            require(view, R.id.check_in_anim3),
            require(view, R.id.check_in_anim4),
            require(view, R.id.check_in_anim5),
        )
    }
}
