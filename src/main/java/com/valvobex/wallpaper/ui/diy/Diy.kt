/*
 * Shared helpers for the DIY wallpaper screens: image-extension sets, a numeric wallpaper type
 * code, bitmap decoding and background compositing on the IO dispatcher, copying a content URI
 * into a file, extension lookup, ad loading, closing DIY activities before broadcasting a switch
 * to the Diy page, and sizing and recolouring a native-ad container. The type code from
 * getWallpaperType decides which editor activity openDiyEditor closes. decodeBitmapForUri feeds
 * checkDiyBgTransparentForEraseColor. resetAdContainer runs first inside styleNativeAd, so the
 * container's children and height are settled before any styling. sheetBackgrounds is built once
 * from the application instance and shared with the bottom-sheet callback.
 */
package com.valvobex.wallpaper.ui.diy

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.ActivityStack
import app.util4.AppUtils as StreamUtils
import app.util3.AppUtils
import app.utils.FileTypeDetector
import com.google.android.gms.ads.nativead.NativeAdView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.action.DiyActionActivity
import com.valvobex.wallpaper.ui.diy.bg.DiyChoseBgActivity
import com.valvobex.wallpaper.ui.diy.gravity.DiyGravityActivity
import com.valvobex.wallpaper.ui.diy.parallax.DiyParallaxActivity
import com.valvobex.wallpaper.ui.diy.photo.DiyPhotoActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Matching against this set is case-sensitive, so only the all-lowercase and all-uppercase
 * spellings listed are recognised; a mixed spelling such as "Jpg" is not.
 */
val imageExtensions = hashSetOf("jpg", "png", "jpeg", "JPEG", "JPG", "PNG")
/**
 * PUBLICATION mode lets concurrent first readers each run the initializer, but only one array
 * becomes the shared value.
 */
private val imageExtensionsLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
    arrayOf(
        ".jpg",
        ".png",
        ".jpeg",
        ".JPG",
        ".PNG",
        ".JPEG"
    )
}
val imageFileSuffixes: Array<String> by imageExtensionsLazy

/**
 * Maps each model subtype to a numeric code: video 2, parallax 3, gravity 4, and 1 for any other
 * DiyWallpaper; openDiyEditor branches on these codes.
 */
fun getWallpaperType(wallpaper: DiyWallpaper) = when (wallpaper) {
    is DiyVideoWallpaper -> 2
    is DiyParallaxWallpaper -> 3
    is DiyGravityWallpaper -> 4
    else -> 1
}

/**
 * Only the top-left pixel is tested. If its alpha is 255, the decoded bitmap is returned as is.
 * Otherwise a new bitmap of the same size and config is filled with eraseColor and the source is
 * drawn over it, so transparent areas show that colour; a corner alpha of 128, for example, yields
 * the composited copy. Returns null only when decoding fails, while a null config or an exception
 * falls back to the source.
 */
suspend fun checkDiyBgTransparentForEraseColor(uri: Uri, eraseColor: Int): Bitmap? =
    withContext(Dispatchers.IO) {
        val source = decodeBitmapForUri(uri) ?: return@withContext null
        try {
            val color = source.getPixel(0, 0)

            if (Color.alpha(color) == 255) {
                return@withContext source
            }

            source.config?.let { config ->
                val target =
                    Bitmap.createBitmap(source.width, source.height, config).apply {
                        eraseColor(eraseColor)
                    }

                val canvas = Canvas(target)
                canvas.drawBitmap(source, 0f, 0f, Paint())

                return@withContext target
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
            ReportEvents.recordThrowable(exception)
        }

        return@withContext source
    }

/**
 * Returns false when the resolver yields no stream, or when any exception is thrown, which is also
 * reported; use closes both streams whether or not the copy succeeds.
 */
fun copyUriToFile(context: WallpaperApplication, contentUri: Uri, destFile: File): Boolean {
    return try {
        val inputStream =
            context.applicationContext.contentResolver.openInputStream(contentUri)
                ?: return false
        inputStream.use { fis ->
            FileOutputStream(destFile).use { fos ->
                StreamUtils.copyStream(fis, fos, 16384)
            }
        }
        true
    } catch (e: java.lang.Exception) {
        ReportEvents.recordThrowable(e)
        false
    }
}

/**
 * Decodes from uri.path as a plain file path, so only URIs whose path names a file on disk can be
 * read; returns null when decoding fails or throws.
 */
suspend fun decodeBitmapForUri(uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
    try {
        val options = BitmapFactory.Options()
        options.inTargetDensity = 0
        BitmapFactory.decodeFile(uri.path, options)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * When the helper returns a non-empty string, the text after its last dot is returned, so
 * "photo.png" gives "png"; with no dot, lastIndexOf gives -1 and the whole string comes back. Only
 * an empty result falls through to inspecting the file's contents on the IO dispatcher.
 */
suspend fun getImageFileExtName(filePath: String): String {
    var ext = AppUtils.getFileNameOrDefault(filePath, "")
    if (ext.isNotEmpty()) {
        val dotIndex = ext.lastIndexOf(".")
        return ext.substring(dotIndex + 1)
    }

    // Otherwise detect the extension from the file itself.
    ext = withContext(Dispatchers.IO) {
        FileTypeDetector.detectExtension(File(filePath))
    }
    return ext
}

private val sheetBackgroundsLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
    val context = WallpaperApplication.instance
    Triple(
        ContextCompat.getDrawable(context, R.drawable.bott_sheet_transaction_16_8f8e8e_10_rect_gracient),
        ContextCompat.getDrawable(context, R.drawable.shape_top_radius_16_gradient_transparent_to_optical),
        ContextCompat.getDrawable(context, R.drawable.shape_top_radius_16_optical)
    )
}

val sheetBackgrounds by sheetBackgroundsLazy

/**
 * Does nothing for a finishing activity; otherwise calls load on six AdPlacement entries in the
 * order listed.
 */
fun clearDiyAds(activity: FragmentActivity): Unit {
    if (activity.isFinishing) return
    AdPlacement.apply {
        DIY_PAGE_ENTER_I.load(activity)
        DIY_PREVIEW_ENTER_I.load(activity)
        DIY_SAVE_ENTER_I.load(activity)
        MY_HISTORY_I.load(activity)
        DIY_PAGE_EXIT_I.load(activity)
        DIY_EDIT_ENTER_I.load(activity)
    }
}

/**
 * Closes the action, photo and background-choice activities, then the editor matching the
 * wallpaper's type code (none for video), and finally sends a local broadcast asking the main
 * screen to show the Diy page.
 */
fun openDiyEditor(context: Context, diyWallpaper: DiyWallpaper) {
    ActivityStack.finishByClass(DiyActionActivity::class.java)
    ActivityStack.finishByClass(DiyPhotoActivity::class.java)
    ActivityStack.finishByClass(DiyChoseBgActivity::class.java)

    when (getWallpaperType(diyWallpaper)) {
        1 -> ActivityStack.finishByClass(DiyPhotoActivity::class.java)
        2 -> Unit
        3 -> ActivityStack.finishByClass(DiyParallaxActivity::class.java)
        4 -> ActivityStack.finishByClass(DiyGravityActivity::class.java)
    }

    val broadIntent = Intent("action_main_delegate_start_my_wallpaper")
    broadIntent.putExtra("select_pager", "Diy")
    LocalBroadcastManager.getInstance(context).sendBroadcast(broadIntent)
}

/**
 * Converts a [File] to a local file URI string, equivalent to [Uri.fromFile].
 */
fun File.toUriString(): String = Uri.fromFile(this).toString()

/**
 * Height becomes 0 when remove-ads is subscribed (children are also removed) or when the container
 * is empty, and the diy_top_border_height dimension otherwise; width is always MATCH_PARENT.
 * Reassigning layoutParams makes the view apply the new size.
 */
fun FrameLayout.resetAdContainer() {
    var height = 0
    if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
        removeAllViews()
    } else {
        if (childCount != 0) {
            height =
                context.resources.getDimensionPixelSize(R.dimen.diy_top_border_height)
        }
    }
    (layoutParams as ViewGroup.LayoutParams).apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = height
        this@resetAdContainer.layoutParams = this
    }
}

/**
 * Expects the first child to be a NativeAdView whose own first child is a RelativeLayout; any
 * other layout stops at the matching early return and stays unstyled. Exceptions are only printed.
 */
fun FrameLayout.styleNativeAd() {
    try {
        resetAdContainer()
        if (childCount == 0) return
        val adNativeAdView = getChildAt(0).let {
            (it as? NativeAdView)
        }
        adNativeAdView ?: return
        adNativeAdView.setBackgroundColor(ContextCompat.getColor(context, R.color.white_20))
        if (adNativeAdView.childCount == 0) return
        (adNativeAdView.getChildAt(0) as? RelativeLayout)?.let { adRl ->
            val tvHeader = adRl.findViewById<TextView>(R.id.ad_headline)
            val tvBody = adRl.findViewById<TextView>(R.id.ad_body)
            tvHeader?.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvBody?.setTextColor(ContextCompat.getColor(context, R.color.white_80))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
