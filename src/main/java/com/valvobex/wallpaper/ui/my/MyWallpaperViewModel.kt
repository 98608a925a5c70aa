package com.valvobex.wallpaper.ui.my

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper

/**
 * Events the pages of the my-wallpapers screen send to the activity, each a one-shot
 * [ValueHolder]: open the details of a wallpaper (first), open them the classic way (second), the
 * start button of an empty page (third, the page index), create a DIY wallpaper (fourth) and open
 * a DIY wallpaper (fifth).
 */
class MyWallpaperViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val mutableFirstResult = MutableLiveData<ValueHolder<OpenDetailsData>>()
    val firstResult: LiveData<ValueHolder<OpenDetailsData>> = mutableFirstResult
    @JvmField
    val mutableSecondResult = MutableLiveData<ValueHolder<OpenDetailsData>>()
    val secondResult: LiveData<ValueHolder<OpenDetailsData>> = mutableSecondResult
    @JvmField
    val mutableThirdResult = MutableLiveData<ValueHolder<Int>>()
    val thirdResult: LiveData<ValueHolder<Int>> = mutableThirdResult
    @JvmField
    val mutableFourthResult = MutableLiveData<ValueHolder<Int>>()
    val fourthResult: LiveData<ValueHolder<Int>> = mutableFourthResult
    @JvmField
    val mutableFifthResult = MutableLiveData<ValueHolder<DiyWallpaper>>()
    val fifthResult: LiveData<ValueHolder<DiyWallpaper>> = mutableFifthResult

    /** The liked page's names for the first two events. */
    val openDetails: MutableLiveData<ValueHolder<OpenDetailsData>> get() = mutableFirstResult
    val openDetailsClassic: MutableLiveData<ValueHolder<OpenDetailsData>> get() = mutableSecondResult
}
