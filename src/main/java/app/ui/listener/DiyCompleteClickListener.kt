/*
 * Handles clicks on the DIY result screen, with the mode fixed at construction choosing the
 * action. Modes 0 and 1 both run the activity's back handling and log a back click. Any other mode
 * logs an upload click, passes the source, DIY type and wallpaper to DiyUploadActivity through
 * TransientStore, starts it, and finishes the result screen.
 */
package app.ui.listener

import android.content.Intent
import android.view.View
import app.util.TransientStore
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.complete.DiyCompleteActivity
import com.valvobex.wallpaper.ui.diy.upload.DiyUploadActivity

class DiyCompleteClickListener(
    val activity: DiyCompleteActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode){
            0 -> {
                activity.handleBack()
                ReportEvents.logLayoutItemWithExtra("diy_result", "back_click", activity.reportBundle)
            }
            1 ->{
                activity.handleBack()
                ReportEvents.logLayoutItemWithExtra("diy_result", "back_click", activity.reportBundle)
            }
            else ->{
                ReportEvents.logLayoutItemWithExtra("diy_result", "upload_click", activity.reportBundle)
                val source = activity.source
                val diyWallpaper = activity.diyWallpaper
                val diyType = activity.diyType
                AppHelpers.startActivitySafely(
                    activity,
                    Intent(activity, DiyUploadActivity::class.java).apply {
                        // Hand the values over to the upload screen
                        TransientStore.instance.apply {
                            // put takes the value first and the key second. The Intent itself
                            // carries no extras, so the upload screen must read these three keys
                            // back from TransientStore.
                            put(source, "source")
                            put(diyType, "diy_type")
                            put(diyWallpaper, "diy_wallpaper")
                        }

                    }
                )
                // finish runs unconditionally right after the start call, so the result screen
                // closes whatever the outcome of starting the upload screen.
                activity.finish()
            }
        }
    }

}
