package databinding

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lihang.ShadowLayout

/**
 * Views of the icon tab's limited-unlock action item (inflated from its ViewStub): the shadowed
 * button, its label and the "unlocked/total" count. [kind] tells which screen built it.
 */
class DiyActionItemBinding(
    @JvmField val kind: Int,
    private val rootView: ShadowLayout,
    @JvmField val shadowLayout: ShadowLayout,
    @JvmField val titleText: TextView,
    @JvmField val countText: TextView
) : ViewBinding {
    override fun getRoot(): ShadowLayout = rootView
}
