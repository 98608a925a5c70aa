/*
 * Sets the preview's image view and loading bar together according to caseIndex, so both views
 * change state in one call. Indices 0 and 3 show both, 2 shows only the image, and every other
 * index, negatives included, hides both.
 */
package diy.preview

import app.util4.AppUtils
import com.valvobex.wallpaper.ui.diy.views.DiyPreviewLayout

/**
 * The layout and index are fixed at construction, so each invoke reapplies the same visibility
 * state.
 */
class PreviewVisibilityTask(val layout: DiyPreviewLayout, val caseIndex:Int) : (()->Unit) {

    override operator fun invoke() {
        when(caseIndex) {
            0 -> {
                AppUtils.setVisible(layout.binding.imageView)
                AppUtils.setVisible(layout.binding.loadingBar)
            }
            1 -> {
                AppUtils.setInvisible(layout.binding.imageView)
                AppUtils.setInvisible(layout.binding.loadingBar)
            }
            2 -> {
                AppUtils.setVisible(layout.binding.imageView)
                AppUtils.setInvisible(layout.binding.loadingBar)
            }
            3-> {
                AppUtils.setVisible(layout.binding.imageView)
                AppUtils.setVisible(layout.binding.loadingBar)
            }
            4-> {
                AppUtils.setInvisible(layout.binding.imageView)
                AppUtils.setInvisible(layout.binding.loadingBar)
            }
            else -> {
                AppUtils.setInvisible(layout.binding.imageView)
                AppUtils.setInvisible(layout.binding.loadingBar)
            }
        }
    }
}
