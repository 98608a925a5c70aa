package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of diy_tool_bar (the DIY screens' toolbar), bound by DiyToolBarView itself, which checks
 * every id before building this holder.
 */
class DiyToolBarBinding(
    private val rootLayout: ConstraintLayout,
    @JvmField val bgView: View,
    @JvmField val fakeStatusBar: View,
    @JvmField val ivBack: AppCompatImageView,
    @JvmField val ivMoveDown: AppCompatImageView,
    @JvmField val ivMoveUp: AppCompatImageView,
    @JvmField val tvDiyControl: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
