package com.valvobex.wallpaper.ui.diy.gravity

import android.view.View

/** A tap on the gravity layer view re-syncs the speed controls with the layer now active. */
internal object InitMakeViewClickHandler {
    fun handleClick(activity: DiyGravityActivity, view: View?) {
        GravityProgressUpdater(activity).run()
    }
}
