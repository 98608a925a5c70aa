/*
 * Turns a Boolean upload outcome into UI by mode: in MODE_START_UPLOAD, true shows a loading
 * dialog and keeps it in activity.uploadHelper, and false dismisses the kept one; any other mode
 * shows a message dialog and reports success or failed. The message dialog is set up through
 * fields on MessageDialogFragment itself, which are assigned before a new instance is shown, and
 * its buttons run DiyUploadActionHandler with codes 4 and 5.
 */
package com.valvobex.wallpaper.ui.diy.upload

import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.report.ReportEvents
import wallpaper.dialog.LoadingDialogFragment
import wallpaper.dialog.MessageDialogFragment

class DiyUploadResultCallback(
    val activity: DiyUploadActivity,
    val mode: Int
) : (Boolean) -> Unit {
    override fun invoke(isSuccessful: Boolean) {
        when (mode) {
            MODE_START_UPLOAD -> {
                if (isSuccessful) {
                    val dialog = LoadingDialogFragment.getInstance(activity.getString(R.string.diy_uploading))
                    // Stored on the activity so that a later false call can dismiss this same
                    // dialog; if none was stored, that dismiss is skipped.
                    activity.uploadHelper = dialog
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(dialog, activity.supportFragmentManager, activity.TAG)
                } else {
                    activity.uploadHelper?.let { com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(it) }
                }
            }
            else -> { // MODE_UPLOAD_RESULT
                // Pairs the message text with its icon; for example, false gives the
                // network-failure string with upload_failed.
                val message = if (isSuccessful) {
                    activity.getString(R.string.diy_upload_thanks) to R.drawable.upload_success
                } else {
                    activity.getString(R.string.diy_networkfailed) to R.drawable.upload_failed
                }
                
                MessageDialogFragment.messageText = message.first
                MessageDialogFragment.iconRes = message.second
                MessageDialogFragment.positiveCallback = { DiyUploadActionHandler(activity, 4).invoke() }
                MessageDialogFragment.negativeCallback = { DiyUploadActionHandler(activity, 5).invoke() }

                com.bumptech.glide.AppHelpers.showAllowingStateLoss(MessageDialogFragment(), activity.supportFragmentManager, activity.TAG)

                // 上报最终结果
                val reportKey = if (isSuccessful) "success" else "failed"
                ReportEvents.logLayoutItemWithExtra("upload", reportKey, activity.createReportBundle())
            }
        }
    }

    companion object {
        const val MODE_START_UPLOAD = 0
        const val MODE_UPLOAD_RESULT = 1
    }
}
