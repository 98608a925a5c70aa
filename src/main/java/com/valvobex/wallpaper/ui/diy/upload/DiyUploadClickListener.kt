/*
 * Handles taps on the upload page by action code: ACTION_UPLOAD starts the view model's upload in
 * its scope with a result callback and logs an upload click, while any other code logs a close
 * with reason back and closes the activity.
 */
package com.valvobex.wallpaper.ui.diy.upload

import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.ReportingExceptionHandler
import android.view.View
import kotlinx.coroutines.launch

class DiyUploadClickListener(
    val activity: DiyUploadActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            ACTION_UPLOAD -> {
                val viewModel = activity.model
                val callback = DiyUploadResultCallback(activity, DiyUploadResultCallback.MODE_UPLOAD_RESULT)
                // launch does not wait for the upload, so the click is reported without waiting
                // for its outcome.
                viewModel.viewModelScope.launch(ReportingExceptionHandler) {
                    viewModel.runUploadDiyWallpaper(callback)
                }
                activity.createReportBundle().let {
                    ReportEvents.logLayoutItemWithExtra("upload", "upload_click", it)
                }
            }
            else -> { // 关闭页面
                activity.createReportBundle().apply {
                    putString("reason", "back")
                    ReportEvents.logLayoutItemWithExtra("upload", "close", this)
                }
                activity.closeWithResult()
            }
        }
    }

    companion object {
        const val ACTION_UPLOAD = 0
    }
}
