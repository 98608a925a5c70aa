/*
 * Holds a download progress value that starts at 0. downloadWallpaper sets it straight to 100 on
 * the view model scope, and progressData is the same LiveData object.
 */
package com.valvobex.wallpaper.ui.setas

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import kotlinx.coroutines.launch

class DownloadProgressViewModel(wallpapersRepository: DefaultWallpapersRepository) : ViewModel() {
    
    val progress = MutableLiveData(0)
    val progressData: MutableLiveData<Int> = progress

    fun downloadWallpaper() {
        viewModelScope.launch {
            progress.setValue(100)
        }
    }
}
