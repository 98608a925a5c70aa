/*
 * Supplies the DIY photo screen's list of options and clears DIY working files. Construction
 * launches the list build, and clearDiyFiles runs in its own coroutine.
 */
package com.valvobex.wallpaper.ui.diy.photo

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.diy.PhotoItem
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.misc.util.WallpaperUtils.getDrawableOrNull as getDrawableCompat
import com.valvobex.wallpaper.misc.util.WallpaperUtils.getStringOrEmpty as getString
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DiyPhotoViewModel(
    application: WallpaperApplication,
    wallpapersRepository: DefaultWallpapersRepository
): AndroidViewModel(application) {
    /**
     * Exposed as items below with the same mutable type, so observers could also set it.
     */
    private val mutableItems = MutableLiveData<List<PhotoItem>>()
    val items: MutableLiveData<List<PhotoItem>> = mutableItems

    init {
        // Runs once per ViewModel instance, so the list is not rebuilt when the activity is
        // recreated.
        fetchDiyBasics()
    }

    private fun fetchDiyBasics() {
        viewModelScope.launch {
            val itemTask = async {
                ArrayList<PhotoItem>().apply {
                    add(PhotoItem(1, getString(R.string.title_photo), getDrawableCompat(R.drawable.bg_diy_preview_photo)))
                }
            }
            // The list is assigned through value, which needs the main thread, and viewModelScope
            // launches on the main dispatcher.
            mutableItems.value = itemTask.await()
        }
    }

    fun clearDiyFiles() {
        viewModelScope.launch {
            try {
                // A failure deleting the crop directory is only printed, so the temp directory is
                // still removed.
                DiyFileHelper.getCropDirectory().deleteRecursively()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            DiyFileHelper.deleteTempDirectory()
        }
    }

}
