/*
 * Receives a Boolean result from preview work, with the constructor's `type` picking how it
 * reacts. Type 0 shows a loading dialog on true and dismisses it on false. Any other type, on
 * true, hands the source and wallpaper to `DiyCompleteActivity` through `TransientStore` and then
 * finishes the preview.
 */
package com.valvobex.wallpaper.ui.diy.preview

import android.content.Intent

import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.data.model.diy.emptyDiyWallpaper
import com.valvobex.wallpaper.ui.diy.complete.DiyCompleteActivity
import com.valvobex.wallpaper.R
import wallpaper.dialog.LoadingDialogFragment
import app.util.TransientStore

class PreviewResultHandler(private val activity: DiyPreviewActivity, private val type: Int) :
    (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        when (type) {
            0 -> {
                if (result) {
                    val message = activity.getString(R.string.diy_saving)
                    val dialog = LoadingDialogFragment.getInstance(message)
                    // Stored on the activity so that a later false call dismisses this same
                    // dialog.
                    activity.loadingDialog = dialog
                    AppHelpers.showAllowingStateLoss(dialog, activity.supportFragmentManager, activity.TAG)
                } else {
                    // Null when no dialog was shown yet; then nothing is dismissed.
                    val dialog = activity.loadingDialog
                    if (dialog != null) {
                        AppHelpers.dismissAllowingStateLoss(dialog)
                    }
                }
            }
            else -> {
                // A false result does nothing, so the user stays on the preview.
                if (result) {
                    val diyWallpaper = activity.getViewModel().wallpaper ?: emptyDiyWallpaper()
                    val source = activity.source
                    val intent = Intent(activity, DiyCompleteActivity::class.java)
                    // The intent carries no extras: both values go into `TransientStore`, under
                    // "source" and "diy_wallpaper", before the activity starts.
                    TransientStore.put(source, "source")
                    TransientStore.put(diyWallpaper, "diy_wallpaper")
                    AppHelpers.startActivitySafely(activity, intent)
                    // Finishing removes the preview from the back stack, so pressing back on the
                    // complete screen does not return here.
                    activity.finish()
                }
            }
        }

    }
}
