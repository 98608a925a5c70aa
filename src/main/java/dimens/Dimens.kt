package dimens

import android.content.res.Resources

/** This many dp in pixels at the device's display density (not rounded). */
fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
