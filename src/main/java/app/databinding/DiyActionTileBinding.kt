package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/**
 * One DIY type tile of the DIY type list (a card with background image, icon and label), bound by
 * DiyActionAdapter after it checked every child. [kind] is the adapter's binding kind (13).
 */
class DiyActionTileBinding(
    val kind: Int,
    @JvmField val rootView: CardView,
    @JvmField val backgroundView: AppCompatImageView,
    @JvmField val iconView: AppCompatImageView,
    @JvmField val textView: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
