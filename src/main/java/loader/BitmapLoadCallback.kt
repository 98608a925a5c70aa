package loader

import android.graphics.Bitmap

/** Result of [ImageLoadTask], delivered on the main thread. */
interface BitmapLoadCallback {
    fun onBitmapLoaded(bitmap: Bitmap, exifInfo: ExifInfo, imageInputPath: String, imageOutputPath: String?)

    fun onFailure(e: Exception)
}
