package com.valvobex.wallpaper.ui.my

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Each result is exposed read-only as LiveData while its mutable holder stays private, so only
 * this view model can post values.
 */
class MyWallpaperViewModel(application: Application) : AndroidViewModel(application) {
    private val mutableFirstResult = MutableLiveData<Boolean>()
    val firstResult: LiveData<Boolean> = mutableFirstResult
    private val mutableSecondResult = MutableLiveData<Boolean>()
    val secondResult: LiveData<Boolean> = mutableSecondResult
    private val mutableThirdResult = MutableLiveData<Boolean>()
    val thirdResult: LiveData<Boolean> = mutableThirdResult
    private val mutableFourthResult = MutableLiveData<Boolean>()
    val fourthResult: LiveData<Boolean> = mutableFourthResult
    private val mutableFifthResult = MutableLiveData<Boolean>()
    val fifthResult: LiveData<Boolean> = mutableFifthResult
}
