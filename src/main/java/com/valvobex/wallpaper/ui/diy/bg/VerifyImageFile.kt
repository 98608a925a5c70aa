/*
 * Checks a local image path before it is used. A missing file fails without a message. A
 * disallowed extension or a size over the limit posts a localized message as an event on the view
 * model, then fails.
 */
package com.valvobex.wallpaper.ui.diy.bg

import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.ui.diy.DiyUtils

import java.io.File

suspend fun verifyImageFile(imgPath: String,viewModel:DiyChoseBgViewModel): Boolean {
        val imgFile = File(imgPath)
        if (!imgFile.exists()) return false

        val ext = DiyUtils.getImageFileExt(imgPath)
        if (!DiyUtils.imageExtensions.contains(ext)) {
            viewModel.mutableEvent.postValue(ValueHolder(viewModel.getApplication<WallpaperApplication>().getString(R.string.invalid_file_type)))
            return false
        }

        val maxPhotoSize = 10 //M
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, computed as Long. A file of exactly
        // that length passes.
        if (imgFile.length() > maxPhotoSize * 1024 * 1024L) {
            viewModel.mutableEvent.postValue(ValueHolder(viewModel.getApplication<WallpaperApplication>().getString(R.string.invalid_file_size, maxPhotoSize)))
            return false
        }
        return true
    }
