/*
 * Keeps the gravity wallpaper, a loading flag that starts true, and a params bundle whose type is
 * gravity for as long as the screen's ViewModel lives.
 */
package com.valvobex.wallpaper.ui.diy.gravity

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper

class DiyGravityViewModel(application: Application) : AndroidViewModel(application) {
    val wallpaper = DiyGravityWallpaper(3)
    private val _loadingState = MutableLiveData(true)

    val loading: MutableLiveData<Boolean> = _loadingState

    val params: Bundle = Bundle()

    /**
     * Releases the wallpaper's data when the ViewModel is discarded.
     */
    public override fun onCleared() {
        wallpaper.clear()
    }

    init {
        params.putString("type", "gravity")
    }
}
