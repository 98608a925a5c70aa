/*
 * Decodes an image off the main thread and delivers it on the main thread: doInBackground opens
 * the input three times (bounds, then the sampled decode, then the EXIF orientation) and packs
 * either the upright bitmap with its ExifInfo or the caught exception into a Result. onPostExecute
 * unpacks that Result into onBitmapLoaded or onFailure. The companion helpers map EXIF tags to a
 * turn and a mirror, and URIs to path strings.
 */
package loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.AsyncTask
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

/**
 * Decodes the image behind [inputUri] in the background for the crop screen: sampled down so
 * neither side exceeds [requiredWidth] x [requiredHeight] (by powers of two, as BitmapFactory
 * does), then turned / mirrored by its EXIF orientation so it shows upright. [outputUri] is where
 * the crop result will be written; both are handed to [callback] as path strings (a file URI by its
 * path, any other URI as its string).
 */
@Suppress("DEPRECATION")
class ImageLoadTask(
    context: Context,
    private val inputUri: Uri,
    private val outputUri: Uri?,
    private val requiredWidth: Int,
    private val requiredHeight: Int,
    private val callback: BitmapLoadCallback,
) : AsyncTask<Void, Void, ImageLoadTask.Result>() {

    /**
     * Either bitmap and exifInfo are set together, or only error is.
     */
    class Result(val bitmap: Bitmap?, val exifInfo: ExifInfo?, val error: Exception?)

    private val appContext = context.applicationContext

    override fun doInBackground(vararg params: Void?): Result {
        return try {
            val resolver = appContext.contentResolver
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            (resolver.openInputStream(inputUri) ?: throw IOException("cannot open $inputUri"))
                .use { BitmapFactory.decodeStream(it, null, options) }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw IllegalArgumentException("Bounds for bitmap could not be retrieved from the Uri: [$inputUri]")
            }
            // Example: a 4000 x 3000 image with 1080 x 1920 required gives 4, since at 2 the width
            // of 2000 still exceeds 1080, while 1000 x 750 fits.
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight)
            options.inJustDecodeBounds = false
            var bitmap: Bitmap? = null
            while (bitmap == null) {
                try {
                    bitmap = resolver.openInputStream(inputUri)?.use { BitmapFactory.decodeStream(it, null, options) }
                        ?: throw IOException("cannot decode $inputUri")
                } catch (e: OutOfMemoryError) {
                    // Halve once more and retry, as long as something is left to decode.
                    if (options.inSampleSize >= 1 shl 10) throw IOException("image too large", e)
                    options.inSampleSize *= 2
                }
            }
            // A fresh stream, since the earlier ones are closed; an unreadable tag counts as
            // undefined, which maps to 0 degrees and no mirror, leaving the bitmap as decoded.
            val orientation = resolver.openInputStream(inputUri)?.use {
                try {
                    ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                } catch (e: IOException) {
                    ExifInterface.ORIENTATION_UNDEFINED
                }
            } ?: ExifInterface.ORIENTATION_UNDEFINED
            val exif = ExifInfo(orientation, degreesOf(orientation), translationOf(orientation))
            Result(applyExif(bitmap, exif), exif, null)
        } catch (e: Exception) {
            Result(null, null, e)
        }
    }

    override fun onPostExecute(result: Result) {
        val bitmap = result.bitmap
        if (bitmap == null) {
            callback.onFailure(result.error ?: IOException("cannot decode $inputUri"))
            return
        }
        // A bitmap only comes with its exifInfo, so the !! holds; the input falls back to its
        // string when pathOf gives no path, and the output path may be null.
        callback.onBitmapLoaded(bitmap, result.exifInfo!!, pathOf(inputUri) ?: inputUri.toString(), pathOf(outputUri))
    }

    private fun sampleSize(width: Int, height: Int): Int {
        var sample = 1
        if (requiredWidth <= 0 || requiredHeight <= 0) return sample
        while (width / sample > requiredWidth || height / sample > requiredHeight) {
            sample *= 2
        }
        return sample
    }

    /**
     * Returns the bitmap untouched when nothing is needed; otherwise the turn comes first and the
     * horizontal mirror after it, so TRANSPOSE gives 90 degrees, then a flip along x.
     */
    private fun applyExif(bitmap: Bitmap, exif: ExifInfo): Bitmap {
        if (exif.exifDegrees == 0 && exif.exifTranslation == 1) return bitmap
        val matrix = Matrix()
        if (exif.exifDegrees != 0) matrix.preRotate(exif.exifDegrees.toFloat())
        if (exif.exifTranslation != 1) matrix.postScale(exif.exifTranslation.toFloat(), 1f)
        val turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // createBitmap may return the source itself, which must then stay alive; only a replaced
        // source is recycled.
        if (turned != bitmap) bitmap.recycle()
        return turned
    }

    companion object {
        @JvmStatic
        fun pathOf(uri: Uri?): String? = when {
            uri == null -> null
            uri.scheme == null || uri.scheme == "file" -> uri.path
            else -> uri.toString()
        }

        @JvmStatic
        fun degreesOf(orientation: Int): Int = when (orientation) {
            // Transpose and transverse are a turn plus a mirror, so they appear here and in
            // translationOf; FLIP_VERTICAL becomes a 180 degree turn plus a horizontal mirror.
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
            ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
            ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
            else -> 0
        }

        @JvmStatic
        fun translationOf(orientation: Int): Int = when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL, ExifInterface.ORIENTATION_FLIP_VERTICAL,
            ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_TRANSVERSE -> -1
            else -> 1
        }
    }
}
