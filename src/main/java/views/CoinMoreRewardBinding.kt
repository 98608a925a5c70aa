package views

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Views of the "more coins" bottom sheet: the coins earned, the title, the confirm button and the
 * bottom bar. [variant] tells which inflation built it.
 */
class CoinMoreRewardBinding(
    private val rootView: RelativeLayout,
    @JvmField val tvCount: TextView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvOk: TextView,
    @JvmField val bottomView: View,
    @JvmField val variant: Int,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
