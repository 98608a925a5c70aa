package com.valvobex.wallpaper.ui.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared between a screen and the dialogs it shows over its bottom native ad: [bottomAdState] is
 * true while the screen's ad slot holds an ad, so a dialog can leave that area free (and forward
 * touches there) instead of covering it.
 */
class DialogViewModel : ViewModel() {

    private val _bottomAdState = MutableLiveData(false)
    val bottomAdState: LiveData<Boolean> = _bottomAdState

    /** Sets the state now, from the main thread (before a dialog is shown). */
    fun updateBottomAd(hasBottomAd: Boolean) {
        _bottomAdState.value = hasBottomAd
    }

    /** Sets the state from any thread (when the ad slot changes). */
    fun showBottomAd(hasBottomAd: Boolean) {
        _bottomAdState.postValue(hasBottomAd)
    }
}
