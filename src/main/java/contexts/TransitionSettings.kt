package contexts

import android.content.Context
import android.os.PowerManager
import helpers.ViewHelper

/**
 * True when images should appear without a cross-fade: the device is in battery saver, or the
 * user turned animations off (animator duration scale 0).
 */
fun Context.shouldSkipTransition(): Boolean {
    val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager?
    return powerManager?.isPowerSaveMode == true || ViewHelper.isAnimationDisabled(this)
}
