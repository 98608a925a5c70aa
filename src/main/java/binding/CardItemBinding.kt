package binding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding of a promotion card (an image with a badge and a title in a card): [card] is the
 * clickable card, usually the root itself. [kind] tells which list built it.
 */
class CardItemBinding(
    private val rootView: View,
    @JvmField val card: View,
    @JvmField val badge: View,
    @JvmField val image: View,
    @JvmField val title: View,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
