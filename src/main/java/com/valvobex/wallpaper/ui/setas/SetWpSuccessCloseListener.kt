/*
 * Closing the success screen logs a "set_success" close event, notifies AppContextHolder, and then
 * finishes the activity.
 */
package com.valvobex.wallpaper.ui.setas

import android.os.Bundle
import android.view.View
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import app.AppContextHolder

class SetWpSuccessCloseListener(
    private val activity: SetWpSuccessActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        AnalyticsLogger.logEvent("set_success", "close", Bundle.EMPTY)
        AppContextHolder.onActivityClosed(activity)
        activity.finish()
    }
}
