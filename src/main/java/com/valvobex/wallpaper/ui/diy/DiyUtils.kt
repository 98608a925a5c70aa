package com.valvobex.wallpaper.ui.diy

import android.Manifest
import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import java.io.File

/**
 * Object form of the DIY helpers: callers name them as DiyUtils members, the behaviour lives in the
 * top-level functions of Diy.kt.
 */
object DiyUtils {

    /** Image file extensions (no leading dot) accepted as DIY backgrounds. */
    val imageExtensions: Set<String>
        get() = com.valvobex.wallpaper.ui.diy.imageExtensions

    /**
     * Runtime permissions needed to read picked media below API 33 (the same array as
     * app.base.ObjectFactory kind 17).
     */
    val storagePermissions: Array<String> by lazy { arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE) }

    /** 1 static, 2 video, 3 parallax, 4 gravity. */
    fun getWallpaperType(wallpaper: DiyWallpaper): Int = com.valvobex.wallpaper.ui.diy.getWallpaperType(wallpaper)

    fun fileToUriString(file: File): String = file.toUriString()

    suspend fun getImageFileExt(filePath: String): String = getImageFileExtName(filePath)

    fun copyUriToFile(context: WallpaperApplication, contentUri: Uri, destFile: File): Boolean =
        com.valvobex.wallpaper.ui.diy.copyUriToFile(context, contentUri, destFile)

    fun styleNativeAd(adLayout: FrameLayout) = adLayout.styleNativeAd()

    fun resetAdContainer(adLayout: FrameLayout) = adLayout.resetAdContainer()

    /** Preloads the DIY interstitials. */
    fun clearDiyAds(activity: FragmentActivity) = com.valvobex.wallpaper.ui.diy.clearDiyAds(activity)

    fun openDiyEditor(context: Context, diyWallpaper: DiyWallpaper) =
        com.valvobex.wallpaper.ui.diy.openDiyEditor(context, diyWallpaper)
}
