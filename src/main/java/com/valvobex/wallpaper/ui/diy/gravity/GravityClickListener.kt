package com.valvobex.wallpaper.ui.diy.gravity

import android.view.View

/**
 * Click listener of `DiyGravityActivity`; [kind] selects the body to run.
 */
internal class GravityClickListener(private val activity: DiyGravityActivity, private val kind: Int) : View.OnClickListener {
    /**
     * Kind 0 opens the make-view handler; any other kind requests storage permission.
     */
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> InitMakeViewClickHandler.handleClick(activity, p0)
            else -> activity.getImageBridge.requestStoragePermission()
        }
    }
}
