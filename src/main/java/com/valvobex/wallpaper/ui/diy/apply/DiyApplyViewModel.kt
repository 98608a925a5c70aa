/*
 * Holds the DIY wallpaper to apply and starts the work that suits its runtime kind. Progress and
 * outcomes are reported as ValueHolder events on LiveData. applyWallpaper handles parallax by
 * saving settings synchronously and handles video and gravity in viewModelScope coroutines.
 * Anything else goes to the height OS path with type 1. The wallpaper property must be assigned
 * before any apply call; if it is null, applyWallpaper emits only the status event and then stops
 * inside setHeightOsWallpaper.
 */
package com.valvobex.wallpaper.ui.diy.apply

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.wallpaper.engine.ParallaxWallpaperSettings
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.ui.setas.SetAsResult
import kotlinx.coroutines.launch

class DiyApplyViewModel : ViewModel() {
    private val _applyStatus = MutableLiveData<ValueHolder<Unit>>()
    /**
     * The getter exposes the mutable object itself, so callers can post to it too;
     * DiyApplyCallback does so for type 1.
     */
    val applyStatusData: MutableLiveData<ValueHolder<Unit>>
        get() = _applyStatus

    private val _toastMessage = MutableLiveData<ValueHolder<Unit>>()
    val toastMessageData: MutableLiveData<ValueHolder<Unit>>
        get() = _toastMessage

    private val _heightOsApplyResult = MutableLiveData<ValueHolder<Unit>>()
    val heightOsApplyResultData: MutableLiveData<ValueHolder<Unit>>
        get() = _heightOsApplyResult

    private val _parallaxApplyResult = MutableLiveData<ValueHolder<Unit>>()
    val parallaxApplyResultData: MutableLiveData<ValueHolder<Unit>>
        get() = _parallaxApplyResult

    private val _applyError = MutableLiveData<ValueHolder<SetAsResult>>()
    val applyErrorData: MutableLiveData<ValueHolder<SetAsResult>>
        get() = _applyError

    var wallpaper: DiyWallpaper? = null

    fun setWallpaper(context: Context) {
        _applyStatus.setValue(ValueHolder(Unit))
        // The coroutine is bound to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            setWallpaperInBackground(context)
        }
    }

    fun applyWallpaper(context: Context) {
        _applyStatus.setValue(ValueHolder(Unit))

        // Copying the property into a local lets the is-checks smart-cast it; a mutable var
        // property cannot be smart-cast.
        val wallpaper = wallpaper
        if (wallpaper is DiyParallaxWallpaper) {
            // Any Exception from the conversion or the save is logged and turned into a
            // SetAsResult(false, true) on applyErrorData.
            try {
                val image = wallpaper.toParallaxImage()
                ParallaxWallpaperSettings.saveSettings(context, image)
                // On success, the parallax path emits only this event and nothing on
                // applyErrorData.
                _parallaxApplyResult.setValue(ValueHolder(Unit))
            } catch (ex: Exception) {
                ex.printStackTrace()
                _applyError.setValue(ValueHolder(SetAsResult(false, true)))
            }
        } else if (wallpaper is DiyVideoWallpaper) {
            viewModelScope.launch {
                setVideoWallpaperInBackground(context, wallpaper)
            }
        } else if (wallpaper is DiyGravityWallpaper) {
            viewModelScope.launch {
                setGravityWallpaperInBackground(wallpaper)
            }
        } else {
            // A null wallpaper also falls through to here, and setHeightOsWallpaper then returns
            // without launching anything.
            setHeightOsWallpaper(context, 1)
        }
    }

    fun setHeightOsWallpaper(context: Context, type: Int) {
        // Any type outside 1, 2 or 3 is ignored; for example, 0 or 4 returns silently.
        if (type != 1 && type != 2 && type != 3) {
            return
        }
        // The wallpaper is captured before the launch, so the coroutine uses the one present at
        // call time even if the property changes later.
        val value = wallpaper ?: return
        viewModelScope.launch {
            setHeightOsWallpaperInBackground(value, context, type)
        }
    }
}
