package com.valvobex.wallpaper.ui.diy.bg

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.content.Context
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.diy.ChoseLocalPhoto
import com.valvobex.wallpaper.data.model.diy.ImageItem
import com.valvobex.wallpaper.misc.report.ReportEvents
import kotlinx.coroutines.launch
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository

class DiyChoseBgViewModel(application: WallpaperApplication, val repository: DefaultWallpapersRepository) :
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

    private val _event = MutableLiveData<ValueHolder<String>>()
    /** One-off messages (invalid file type or size) shown as toasts. */
    val event: LiveData<ValueHolder<String>> = _event

    private val _bgList = MutableLiveData<List<Any>>()
    /** The background list: the local-photo entry first, then the remote backgrounds. */
    val bgList: LiveData<List<Any>> = _bgList

    internal val mutableLoading: MutableLiveData<Boolean> get() = _loading
    internal val mutableBgList: MutableLiveData<List<Any>> get() = _bgList
    internal val mutableEvent: MutableLiveData<ValueHolder<String>> get() = _event

    /** Loads the backgrounds for [diyType] (3 uses the 4D list); failures leave only the local entry. */
    fun fetchBgList(diyType: Int) {
        viewModelScope.launch {
            try {
                fetchBgList(this@DiyChoseBgViewModel, diyType)
            } catch (e: Exception) {
                ReportEvents.recordThrowable(e)
                _loading.value = false
                _bgList.value = listOf(ChoseLocalPhoto)
            }
        }
    }

    /** Downloads (or reuses) [item]'s image into the DIY temp folder and hands its file uri to [block]. */
    fun saveChoseBgImage(context: Context, item: ImageItem, block: (Uri?) -> Unit) {
        viewModelScope.launch { saveChoseBgImage(item, block, this@DiyChoseBgViewModel, context) }
    }

    /** False (with a message event for a bad type or size) when the picked file cannot be used. */
    suspend fun verifyImageFile(imgPath: String): Boolean = verifyImageFile(imgPath, this)

}
