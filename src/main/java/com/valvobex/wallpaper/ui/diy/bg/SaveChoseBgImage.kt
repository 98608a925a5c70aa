/*
 * Turns an ImageItem's URL into a file Uri under the diy/temp files subdirectory and hands the
 * result to block. An empty URL gives null at once. A file already at that path is reused without
 * downloading. Otherwise the download runs on the IO dispatcher, and its success decides between
 * the Uri and null.
 */
package com.valvobex.wallpaper.ui.diy.bg

import android.content.Context
import android.net.Uri

import com.valvobex.wallpaper.data.model.diy.ImageItem
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.util3.AppUtils

suspend fun saveChoseBgImage(item: ImageItem, block: (Uri?) -> Unit,viewModel:DiyChoseBgViewModel,context: Context) {
        if (item.imgUrl.isEmpty()) {
            block(null)
            return
        }
        try {
            val fileName = AppUtils.getFileNameFromUrl(item.imgUrl)
            val diyBgFilePath = DiyFileHelper.getFilesSubDirectory("diy/temp")
            // Items whose URLs yield the same file name resolve to the same file.
            val tempOutputFile = File(diyBgFilePath, fileName)
            val outputUri = Uri.fromFile(tempOutputFile)
            // An existing file is returned as is, without checking its size or content.
            if (tempOutputFile.exists()) {
                block(outputUri)
                return
            }
            val downloadSuccess = withContext(Dispatchers.IO) {
                downloadBackground(context, item.imgUrl, tempOutputFile)
            }
            if (downloadSuccess) {
                block(outputUri)
            } else {
                block(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            block(null)
        }
    }
