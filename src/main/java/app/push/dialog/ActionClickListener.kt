package app.push.dialog

import android.view.View
import androidx.core.os.bundleOf

/**
 * Buttons of [WallpaperPreviewDialog], by [action]: 0 "apply" asks the main screen to open the
 * pushed wallpaper's detail (result "request_push_code" / "result_push_code" =
 * "to_wallpaper_detail") and closes the dialog; 1 closes it.
 */
class ActionClickListener(private val dialog: WallpaperPreviewDialog, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                if (dialog.isAdded) {
                    dialog.parentFragmentManager.setFragmentResult(
                        "request_push_code",
                        bundleOf("result_push_code" to "to_wallpaper_detail"),
                    )
                }
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(dialog)
            }
            else -> com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(dialog)
        }
    }
}
