package com.valvobex.wallpaper.icon.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.widget.model.WidgetSize
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class WidgetLibraryViewModel : ViewModel() {

    /**
     * With no replay, a result emitted before anyone collects is lost.
     */
    private val loadRequests = MutableSharedFlow<Any?>()
    val loadResults = loadRequests.asSharedFlow()

    fun loadData(widgetSize: WidgetSize) {
        // The launched load is cancelled once the ViewModel is cleared.
        viewModelScope.launch {
            loadDataBlock(widgetSize, this@WidgetLibraryViewModel)
        }
    }
}
