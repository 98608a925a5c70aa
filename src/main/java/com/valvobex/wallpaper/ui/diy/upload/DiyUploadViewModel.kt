/*
 * Holds the text of the DIY upload form and an uploading flag, and uploads one static wallpaper
 * through the repository, reporting any failure as a false result.
 */
package com.valvobex.wallpaper.ui.diy.upload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import logging.LoggerUtils

import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.misc.report.ReportEvents

import java.io.File

class DiyUploadViewModel(
    internal val wallpapersRepository: DefaultWallpapersRepository,
) : ViewModel() {
    val mutableResult = MutableLiveData<Boolean>()
    val result: LiveData<Boolean> = mutableResult
    var title: String = ""
    var description: String = ""
    var uploading: Boolean = false
    var currentWallpaper: DiyWallpaper? = null

    /**
     * Reads title and description when it runs, so they must be set first. The file path comes
     * from the wallpaper's imgUrl, and the upload is sent with type 1. Any exception is reported
     * and yields false.
     */
    suspend fun uploadStaticWallpaper(wallpaper: DiyWallpaper): Boolean {
        var success = false
        try {
            val file = File(LoggerUtils.toPath(wallpaper.imgUrl))
            val result = wallpapersRepository.upload(file, 1, title, description)
            success = result
        } catch (e: Exception) {
            ReportEvents.recordThrowable(e)
        }
        return success
    }

    override fun onCleared() {
        uploading = false
    }
}
