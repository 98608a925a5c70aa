package com.valvobex.wallpaper.ui.diy.bg

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository

class DiyChoseBgViewModel(application: WallpaperApplication, private val repository: DefaultWallpapersRepository) :
    AndroidViewModel(application) {

    /**
     * Lives as long as the ViewModel, so it survives configuration changes but not process death.
     */
    val stateBundle = Bundle()
    private val _selectedUri = MutableLiveData<Uri?>()
    /**
     * Read-only outside, so only this class can set the selection.
     */
    val selectedUri: LiveData<Uri?> = _selectedUri

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _event = MutableLiveData<Any>()
    val event: LiveData<Any> = _event

}
