package binding

import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of a bottom sheet with a title, one confirm button and a bottom bar (the earn-coins
 * sheet). [kind] tells which inflation built it.
 */
class DiyActionItemBinding(
    @JvmField val kind: Int,
    private val rootView: RelativeLayout,
    @JvmField val tvTitle: android.widget.TextView,
    @JvmField val tvOk: android.widget.TextView,
    @JvmField val bottomView: View,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
