package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of layout_comer_mark, looked up by ComerMarkLayout itself: the corner-mark background,
 * the content logo, the mark-state icon, the loading bar and the number badge. [kind] only tells
 * which layout variant built it (1 is ComerMarkLayout's).
 */
class ComerMarkBinding(
    private val rootView: FrameLayout,
    @JvmField val contentRoot: FrameLayout,
    @JvmField val ivComerBg: View,
    @JvmField val ivContentLogo: View,
    @JvmField val ivMarkState: View,
    @JvmField val loadingBar: View,
    @JvmField val tvMarkNumber: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
