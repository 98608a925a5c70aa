package diy

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Views of the "free with ad" unlock label of a theme's wallpaper tab: the label and the spinner
 * shown while the rewarded ad loads.
 */
class DiyActionItemBinding(
    private val rootView: View,
    @JvmField val tvFreeWithAd: TextView,
    @JvmField val lvLoading: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView
}
