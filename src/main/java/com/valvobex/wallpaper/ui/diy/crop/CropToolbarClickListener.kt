/*
 * One click listener per toolbar control, with its action fixed by the type given at construction.
 * The ratio and rotation actions change the activity's crop image view and then fit the image back
 * into the crop bounds. The path actions work on the path overlay, and the tab actions switch the
 * activity to tabs 1 to 4. Any type not matched, ACTION_TYPE_PREVIEW included, opens tab 4.
 */
package com.valvobex.wallpaper.ui.diy.crop

import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.ui.diy.crop.widget.AspectRatioView

internal class CropToolbarClickListener(
    private val activity: CropActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            ACTION_TYPE_RATIO -> {
                // The ratio is kept fixed unless the clicked view is the bottom bar's child at
                // index 1. The clicked view must be a ViewGroup whose first child is an
                // AspectRatioView, or the casts throw.
                activity.overlayView.setKeepAspectRatio(activity.binding.bottomBar.indexOfChild(v) != 1)
                val parent = v as ViewGroup
                val textView = parent.getChildAt(0) as AspectRatioView
                activity.gestureCropImageView.setTargetAspectRatio(textView.aspectRatio)
                activity.gestureCropImageView.setImageToWrapCropBounds(true)
                // An already selected ratio is not reselected; otherwise only the clicked view
                // stays selected among the ratio views.
                if (!parent.isSelected) {
                    activity.aspectRatioViews.forEach { view -> view.isSelected = view == v }
                }
            }
            ACTION_TYPE_ROTATION -> {
                // Rotating by the negative of the current angle brings it back to zero, e.g. 30
                // becomes postRotate(-30).
                activity.gestureCropImageView.postRotate(-activity.gestureCropImageView.currentAngle)
                activity.gestureCropImageView.setImageToWrapCropBounds(true)
            }
            ACTION_TYPE_ROTATE_90 -> {
                activity.gestureCropImageView.postRotate(90f)
                activity.gestureCropImageView.setImageToWrapCropBounds(true)
            }
            ACTION_TYPE_CLEAR_PATH -> {
                // While in draw mode this only toggles draw mode; otherwise it clears only a path
                // that is not yet completed.
                if (activity.pathOverlayView.isDrawPathMode) {
                    activity.pathOverlayView.toggleDrawPathMode()
                } else if (!activity.pathOverlayView.isPathCompleted) {
                    activity.pathOverlayView.clearPath()
                }
            }
            ACTION_TYPE_COMPLETE_PATH -> {
                // Acts only on a completed path, and clears it.
                if (activity.pathOverlayView.isPathCompleted) {
                    activity.pathOverlayView.clearPath()
                }
            }
            ACTION_TYPE_PATH -> {
                activity.switchTab(3)
            }
            ACTION_TYPE_RATIO_TAB -> {
                activity.switchTab(1)
            }
            ACTION_TYPE_ROTATE -> {
                activity.switchTab(2)
            }
            else -> {
                activity.switchTab(4)
            }
        }
    }


    companion object {

        internal val ACTION_TYPE_RATIO = 0
        internal val ACTION_TYPE_ROTATION = 1
        internal val ACTION_TYPE_ROTATE_90 = 2
        internal val ACTION_TYPE_CLEAR_PATH = 3
        internal val ACTION_TYPE_COMPLETE_PATH = 4
        internal val ACTION_TYPE_RATIO_TAB = 5
        internal val ACTION_TYPE_ROTATE = 6
        internal val ACTION_TYPE_PATH = 7
        internal val ACTION_TYPE_PREVIEW = 8
    }
}
