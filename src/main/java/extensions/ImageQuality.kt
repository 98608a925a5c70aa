package extensions

import android.content.Context
import util.ViewBindings

/**
 * True on a low-RAM device, where image lists load without cross-fade and skip Glide's memory
 * cache. Same check as [ViewBindings.isLowMemoryDevice].
 */
fun Context.shouldUseLowResolutionQuality(): Boolean = ViewBindings.isLowMemoryDevice(this)
