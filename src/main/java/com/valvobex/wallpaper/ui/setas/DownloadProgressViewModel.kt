package com.valvobex.wallpaper.ui.setas

import androidx.lifecycle.Q_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import kotlinx.coroutines.launch

/**
 * progress starts at 0 and downloadWallpaper posts 100 in one step, with no intermediate values.
 */
class DownloadProgressViewModel(wallpapersRepository: DefaultWallpapersRepository) : ViewModel() {
    
    val progress = Q_2(0)
    val progressData: Q_2<Int> = progress

    fun downloadWallpaper() {
        viewModelScope.launch {
            progress.j(100)
        }
    }
}
