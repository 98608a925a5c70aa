package com.valvobex.wallpaper.ui.diy.crop.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.valvobex.wallpaper.ui.diy.crop.AspectRatio

/**
 * One item of the crop screen's ratio row: shows a ratio as "x:y" (or its title, for "Origin" and
 * "Free", which have no fixed ratio) and gives the frame ratio it stands for. The item is bright
 * while its parent row item is selected.
 */
class AspectRatioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** The item for the image's own ratio. */
    var isOrigin = false

    /** Width / height of the frame; 0 for the image's own ratio (Origin) or a free frame. */
    var aspectRatio = 0f
        private set

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        isDuplicateParentStateEnabled = true
    }

    fun setAspectRatio(ratio: AspectRatio) {
        val x = ratio.aspectRatioX
        val y = ratio.aspectRatioY
        aspectRatio = if (x > 0 && y > 0) x.toFloat() / y else 0f
        text = if (x > 0 && y > 0) "$x:$y" else ratio.aspectRatioTitle
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = if (isSelected) 1f else 0.6f
    }
}
