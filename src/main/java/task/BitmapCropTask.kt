package task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.os.AsyncTask
import com.valvobex.wallpaper.ui.diy.crop.CropResultSender
import model.ImageState
import params.CropParameters
import java.io.File
import java.io.IOException
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Crops the shown bitmap in the background and writes the result to the output location.
 *
 * The image's transform is rebuilt from [imageState]: the bitmap turned by currentAngle about its
 * centre, scaled by currentScale and moved so its bounding box is currentImageRect (all in view
 * coordinates). The part under cropRect is drawn into a bitmap of cropRect's size in bitmap pixels
 * (cropRect / currentScale), shrunk further to fit maxResultImageSizeX x maxResultImageSizeY when
 * those are set. With a [clipPath] (path / shape crop, view coordinates) everything outside the
 * path stays transparent. PNG and WEBP outputs keep that transparency; other names are written as
 * JPEG. The result goes to [callback] on the main thread: the output URI, or the error.
 */
@Suppress("DEPRECATION")
open class BitmapCropTask(
    context: Context,
    private val viewBitmap: Bitmap?,
    private val imageState: ImageState,
    private val cropParameters: CropParameters,
    private val callback: CropResultSender,
    private val clipPath: Path? = null,
) : AsyncTask<Void, Void, Any>() {

    private val appContext = context.applicationContext

    override fun doInBackground(vararg params: Void?): Any {
        return try {
            crop()
        } catch (e: Throwable) {
            e
        }
    }

    override fun onPostExecute(result: Any) {
        if (result is Uri) callback.sendResult(result) else callback.sendError(result as Throwable)
    }

    private fun crop(): Uri {
        val bitmap = viewBitmap ?: throw NullPointerException("ViewBitmap is null")
        if (bitmap.isRecycled) throw NullPointerException("ViewBitmap is recycled")
        if (imageState.currentImageRect.isEmpty) throw NullPointerException("CurrentImageRect is empty")
        val outputPath = cropParameters.imageOutputPath ?: throw IOException("no output path")
        val cropRect = RectF(imageState.cropRect)
        // A path crop with no path drawn keeps the whole image.
        val clip = clipPath?.takeUnless { it.isEmpty }
        if (clipPath != null && clip == null) cropRect.set(imageState.currentImageRect)
        val scale = imageState.currentScale
        if (cropRect.isEmpty || scale <= 0f) throw IllegalStateException("crop area is empty")

        // Result size in bitmap pixels, shrunk to the limits when they are set.
        var outScale = 1f / scale
        val maxX = cropParameters.maxResultImageSizeX
        val maxY = cropParameters.maxResultImageSizeY
        if (maxX > 0 && maxY > 0) {
            val w = cropRect.width() * outScale
            val h = cropRect.height() * outScale
            if (w > maxX || h > maxY) outScale *= min(maxX / w, maxY / h)
        }
        val outWidth = (cropRect.width() * outScale).roundToInt().coerceAtLeast(1)
        val outHeight = (cropRect.height() * outScale).roundToInt().coerceAtLeast(1)

        // Bitmap -> view: turn about the centre, scale, then move onto currentImageRect.
        val imageMatrix = Matrix()
        imageMatrix.setRotate(imageState.currentAngle, bitmap.width / 2f, bitmap.height / 2f)
        imageMatrix.postScale(scale, scale)
        val mapped = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        imageMatrix.mapRect(mapped)
        imageMatrix.postTranslate(
            imageState.currentImageRect.left - mapped.left,
            imageState.currentImageRect.top - mapped.top
        )

        val result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.scale(outWidth / cropRect.width(), outHeight / cropRect.height())
        canvas.translate(-cropRect.left, -cropRect.top)
        if (clip != null) canvas.clipPath(clip)
        canvas.drawBitmap(bitmap, imageMatrix, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))

        val outputUri = if (outputPath.startsWith("/")) Uri.fromFile(File(outputPath)) else Uri.parse(outputPath)
        val lower = outputPath.lowercase()
        val format = when {
            lower.endsWith(".png") -> Bitmap.CompressFormat.PNG
            lower.endsWith(".webp") -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        if (outputUri.scheme == "file") File(outputPath).parentFile?.mkdirs()
        val stream = appContext.contentResolver.openOutputStream(outputUri)
            ?: throw IOException("cannot write $outputUri")
        stream.use {
            if (!result.compress(format, 90, it)) throw IOException("cannot encode the crop result")
        }
        result.recycle()
        return outputUri
    }
}
