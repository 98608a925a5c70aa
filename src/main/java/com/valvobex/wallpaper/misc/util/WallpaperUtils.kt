/*
 * Reads image dimensions, downloads and prepares wallpaper files, and applies them either directly
 * through WallpaperManager or through the system's "set as" chooser. Blocking work moves off the
 * caller's thread: downloads and wallpaper writes run on Dispatchers.IO and transformation on
 * Dispatchers.Default. Most entry points turn failures into a null, false or empty result instead
 * of throwing. setWallpaperWithFlag and setWallpaperByManager both go through setWallpaperStream,
 * and setAsWallpaperFromFile turns a file into a content Uri for launchSetAsChooser.
 */
package com.valvobex.wallpaper.misc.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.util.Size
import android.view.animation.LinearInterpolator
import android.widget.Button

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel

import com.bumptech.glide.load.resource.bitmap.b_2

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.valvobex.wallpaper.IdleTaskRunner
import com.valvobex.wallpaper.misc.report.ReportEvents

import compat.ContextColors
import exif.ExifData
import app.utils.FileTypeDetector

object WallpaperUtils {
    fun getImageSize(imgPath: String): Size {
        val options = BitmapFactory.Options()
        // Only the bounds are decoded, so no pixel memory is allocated; if the file can't be
        // decoded, outWidth and outHeight stay at -1.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imgPath, options)
        val width = options.outWidth
        val height = options.outHeight

        // A missing Orientation tag, an unparsable value or an IOException while reading EXIF all
        // fall back to 1, the unrotated case. For example, a 1080x1920 file tagged 6 returns
        // Size(1920, 1080).
        val orientation = try {
            val exif = ExifData(imgPath)
            exif.getTag("Orientation")
                ?.let { tag ->
                    try {
                        tag.getIntValue(exif.byteOrder)
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
                ?: 1
        } catch (e: IOException) {
            e.printStackTrace()
            1
        }

        // EXIF orientations 6 and 8 are the 90° and 270° rotations, which swap width and height
        val isRotated = orientation == 6 ||
                orientation == 8

        return if (isRotated) Size(height, width) else Size(width, height)
    }

    fun Fragment.glideWith(): b_2 {
        return b_2(this)
    }

    fun runWhenIdle(action: () -> Unit) {
        // The action is queued on the calling thread's MessageQueue, so this must be called from a
        // thread with a Looper, and it runs only once that queue has no pending messages.
        Looper.myQueue().addIdleHandler(IdleTaskRunner(action, 1))
    }


    suspend fun downloadAndTransform(context: Context, url: String): File? {
        return try {
            // A null download returns null at once, before any transformation; an exception from
            // either step also yields null.
            val file = withContext(Dispatchers.IO) {
                downloadFile(context, url)
            } ?: return null

            transformWallpaperFiles(context, file)
        } catch (e: Exception) {
            null
        }
    }

    fun AndroidViewModel.getDrawableOrNull(resId: Int): Drawable? {
        return try {
            // Resources are resolved through the Application rather than an Activity; a failed
            // lookup gives null instead of throwing.
            ContextColors.getDrawable(getApplication<Application>(), resId)
        } catch (e: Exception) {
            null
        }
    }

    fun AndroidViewModel.getStringOrEmpty(resId: Int): String {
        return try {
            getApplication<Application>().getString(resId)
        } catch (e: Exception) {
            ""
        }
    }

    fun <I> ActivityResultLauncher<I>.launchSafely(action: I) {
        // Launch failures, such as no Activity handling the input, are recorded through
        // ReportEvents and swallowed, so callers get no signal that nothing opened.
        try {
            launch(action)
        } catch (e: ActivityNotFoundException) {
            ReportEvents.recordThrowable(e)
        } catch (e: Exception) {
            ReportEvents.recordThrowable(e)
        }


    }

    /** [launcher].launchSafely([action]), for callers that pass the launcher as an argument. */
    @JvmName("launchSafelyWith")
    fun <I> launchSafely(launcher: ActivityResultLauncher<I>, action: I) = launcher.launchSafely(action)

    fun setWallpaperStream(context: Context, file: File, type: Int?): Boolean {
        return try {
            val wm = WallpaperManager.getInstance(context.applicationContext)
            // The flag picks which wallpaper is replaced: FLAG_LOCK or FLAG_SYSTEM sets only that
            // one, and any other value, like the 0 from setWallpaperByManager, uses the plain
            // setStream. A null type throws inside the try, so the method returns false.
            when (type!!) {
                WallpaperManager.FLAG_LOCK -> file.inputStream()
                    .use { wm.setStream(it, null, true, WallpaperManager.FLAG_LOCK) }

                WallpaperManager.FLAG_SYSTEM -> file.inputStream()
                    .use { wm.setStream(it, null, true, WallpaperManager.FLAG_SYSTEM) }

                else -> file.inputStream().use { wm.setStream(it) }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun launchSetAsChooser(context: Context, uri: Uri): Boolean {
        return try {
            val intent1 = Intent(Intent.ACTION_ATTACH_DATA).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                setDataAndType(uri, "image/*")
                putExtra("mimeType", "image/*")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val chooser = Intent.createChooser(intent1, "Set as:")
            // An Activity context starts the chooser for a result with request code 123; any other
            // context needs FLAG_ACTIVITY_NEW_TASK to start an Activity outside a task.
            if (context is Activity) {
                context.startActivityForResult(chooser, 123)
            } else {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun setAsWallpaperFromFile(context: Context, file: File): Boolean = try {
        val authority = "com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.provider"
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // and the method returns false.
        val uri = FileProvider.getUriForFile(context.applicationContext, authority, file)
        launchSetAsChooser(context, uri)
    } catch (e: Exception) {
        false
    }


    suspend fun setWallpaperWithFlag(context: Context, file: File, flag: Int) =
        withContext(Dispatchers.IO) {
            setWallpaperStream(context, file, flag)
        }

    suspend fun setWallpaperByManager(context: Context, file: File) = withContext(Dispatchers.IO) {
        setWallpaperStream(context, file, 0)
    }


    fun createPulseAnimator(view: Button): ObjectAnimator {
        // Nine keyframes over 3000 ms with a linear interpolator give eight 375 ms segments: three
        // pulses, each growing to 1.1x and back in 750 ms, separated by two 375 ms holds at normal
        // size.
        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.0f, 1.0f, 1.1f, 1.0f, 1.0f, 1.1f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY",  1.0f, 1.1f, 1.0f, 1.0f, 1.1f, 1.0f, 1.0f, 1.1f, 1.0f)
        ).apply {
            interpolator = LinearInterpolator()
            duration = 3000
            addListener(ViewAnimatorListener(this, 0))
        }
    }

    suspend fun transformWallpaperFiles(context: Context, downloadFile: File): File =
        withContext(Dispatchers.Default) {
            transformationTargetWallpaperFiles(context, downloadFile)
        }

    @Throws(IOException::class)
    fun saveBitmapAsWallpaper(context: Context, inputFile: File, bitmap: Bitmap): File {
        val ext = FileTypeDetector.detectExtension(inputFile)
        val baseName = "def_wallpaper"
        // The fixed base name means each call overwrites the same file in filesDir; for a detected
        // extension of jpg the name becomes def_wallpaper.jpg.
        val fileName =
            if (baseName.endsWith(ext)) baseName else "$baseName.$ext"

        // Only png, matched case-insensitively, is saved as PNG; every other extension is written
        // as JPEG at quality 100.
        val format = if (ext.equals("png", true)) {
            Bitmap.CompressFormat.PNG
        } else {
            Bitmap.CompressFormat.JPEG
        }

        val outFile = File(context.filesDir, fileName).apply {
            outputStream().use { out ->
                bitmap.compress(format, 100, out)
            }
        }
        return outFile
    }

}
