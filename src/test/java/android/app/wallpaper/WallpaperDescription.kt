package android.app.wallpaper

import android.graphics.Rect
import android.util.SparseArray

/**
 * Test-side placeholder for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager
 * names in its method signatures. The SDK 35 android-all jar lacks it, so without this class the
 * shadow cannot be read and WallpaperManager fails to initialise under SDK 35. Only SDK 36 code
 * paths would ever create one.
 */
class WallpaperDescription private constructor() {
    fun getCropHints(): SparseArray<Rect> = SparseArray()
}
