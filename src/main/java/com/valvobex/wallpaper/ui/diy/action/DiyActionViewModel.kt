/*
 * Holds the DIY list as LiveData and starts fetchDiyList in viewModelScope as soon as the model is
 * built, so the load is cancelled when the model is cleared; diyList is the same object as
 * _diyList.
 */
package com.valvobex.wallpaper.ui.diy.action

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.data.model.Multiple
import kotlinx.coroutines.launch

class DiyActionViewModel(application: Application) : AndroidViewModel(application) {

    val _diyList: MutableLiveData<List<Multiple>?> = MutableLiveData()
    val diyList: MutableLiveData<List<Multiple>?> = _diyList
    init {
        viewModelScope.launch {
            fetchDiyList()
        }
    }
}
