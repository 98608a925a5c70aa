/*
 * Builds timestamp-named file and directory locations in app storage for DIY wallpaper work, and
 * clears the scratch areas. Paths go through getFilesSubDirectory (files area: diy/temp or
 * diy/<kind>/<millis>) or getCropDirectory (cache area: crop). Both pass their result to
 * ensureDirectory before returning it. Temp, zip and crop files are only named here, and the
 * caller creates them. deleteAllCropAndTempFile removes both scratch areas in the background on
 * the app scope.
 */
package com.valvobex.wallpaper.ui.diy.resource

import android.net.Uri
import androidx.core.content.ContextCompat
import app.AppContextHolder
import com.valvobex.wallpaper.AppScopes
import java.io.File
import kotlinx.coroutines.launch

object DiyFileHelper {

    /**
     * Names a PNG in diy/temp from the prefix plus the current millisecond, so prefix "bg" at 1700
     * ms gives bg_1700.png. Two calls with the same prefix in the same millisecond give the same
     * name.
     */
    fun createTempFile(prefix: String): File {
        val timeDigit = System.currentTimeMillis()
        val fileName = "${prefix}_${timeDigit}.png"
        return File(getFilesSubDirectory("diy/temp"), fileName)
    }

    /**
     * Types 2, 3 and 4 add video_, parallax_ or gravity_, and any other type gets a bare name such
     * as 1700.zip.
     */
    fun createTempZipFile(wallpaperType: Int): File {
        val fileName = StringBuilder().apply {
            when(wallpaperType) {
                2 -> append("video_")
                3 -> append("parallax_")
                4 -> append("gravity_")
                else -> ""
            }
            append(System.currentTimeMillis())
            append(".zip")
        }.toString()
        return File(getFilesSubDirectory("diy/temp"), fileName)
    }

    /**
     * Each call gets a new millisecond-keyed directory under a folder for its type, and types
     * other than 2, 3 and 4 go under diy/photo.
     */
    fun createDiyDirectory(wallpaperType: Int): File {
        val timeDigit = System.currentTimeMillis()
        val path = when(wallpaperType) {
            2 -> "diy/video/$timeDigit"
            3 -> "diy/parallax/$timeDigit"
            4 -> "diy/gravity/$timeDigit"
            else -> "diy/photo/$timeDigit"
        }
        return getFilesSubDirectory(path)
    }

    /**
     * Uri.fromFile gives a file-scheme Uri inside the crop directory, and the file itself is not
     * created here.
     */
    fun createCropImageUri(): Uri {
        val timeDigit = System.currentTimeMillis()
        val fileName = "crop_${timeDigit}.png"
        return Uri.fromFile(File(getCropDirectory(), fileName))
    }

    fun getFilesSubDirectory(parent: String): File {
        // Prefers the primary external files dir, falls back to internal storage
        val filesDir = AppContextHolder.getContext().run {
            try {
                val dirs = ContextCompat.getExternalFilesDirs(this, null)
                if (dirs.isNotEmpty()) {
                    // Index 0 is the primary volume, and its entry can be null when that storage
                    // is unavailable, so the exists and isDirectory check decides whether it is
                    // used.
                    dirs[0].also { ensureDirectory(it) }?.let {
                        if (it.exists() && it.isDirectory) {
                            return@run it
                        }
                    }
                }
            } catch (e: Throwable) {
                // A failure while querying external storage, errors included, is printed, and the
                // internal filesDir below is used instead.
                e.printStackTrace()
            }
            this.filesDir.also { ensureDirectory(it) }
        }

        // The subpath may be nested, e.g. diy/video/1700, and mkdirs creates every missing level.
        return File(filesDir, parent).also { ensureDirectory(it) }
    }

    fun getCropDirectory(): File {
        // Prefers the primary external cache dir, falls back to internal cache
        val cacheDir = AppContextHolder.getContext().run {
            try {
                val dirs = ContextCompat.getExternalCacheDirs(this)
                if (dirs.isNotEmpty()) {
                    dirs[0]?.let {
                        ensureDirectory(it)
                        return@run it
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            this.cacheDir
        }

        return File(cacheDir, "crop").also { ensureDirectory(it) }
    }

    /**
     * A null file is ignored and an existing directory is left alone. Otherwise mkdirs is
     * attempted, and its result is not checked.
     */
    fun ensureDirectory(file: File?) {
        if (file != null) {
            if (file.exists() && file.isDirectory) return
            file.mkdirs()
        }
    }

    /**
     * Returns at once, and the deletion runs later on the app-wide coroutine scope. The crop
     * folder goes first, then temp, and a failure on crop does not stop the temp deletion.
     */
    fun deleteAllCropAndTempFile() {
        AppScopes.appScope.launch {
            try {
                // getCropDirectory recreates the crop folder just before deleteRecursively removes
                // it along with its contents.
                getCropDirectory().deleteRecursively()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            deleteTempDirectory()
        }
    }

    /**
     * Runs on the caller's thread, unlike deleteAllCropAndTempFile.
     */
    fun deleteTempDirectory() {
        try {
            getFilesSubDirectory("diy/temp").deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
