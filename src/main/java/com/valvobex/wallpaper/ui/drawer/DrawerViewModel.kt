/*
 * Holds drawer state as ten LiveData streams, each exposed read-only while its MutableLiveData
 * stays internal to the module. Values are typed Any, so observers must cast what they receive.
 * Drawables are resolved through the application context held by AndroidViewModel, not an activity
 * context, so the view model keeps no reference to an activity.
 */
package com.valvobex.wallpaper.ui.drawer

import android.app.Application
import android.graphics.drawable.Drawable

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import compat.ContextColors

class DrawerViewModel(application: Application) : AndroidViewModel(application) {

    /** The drawable [id] from the application's resources, or null. */
    fun getDrawable(id: Int): Drawable? = getDrawable(this, id)

    companion object {
        // @JvmStatic exposes this as a static method for Java callers; the instance getDrawable
        // forwards here.
        @JvmStatic
        fun getDrawable(viewModel: DrawerViewModel, id: Int): Drawable? =
            ContextColors.getDrawable(viewModel.getApplication<Application>(), id)
    }

    /**
     * No initial value is set, so each stream reads null until something posts to it.
     */
    internal val firstMutable: MutableLiveData<Any> = MutableLiveData()
    val first: LiveData<Any> = firstMutable

    internal val secondMutable: MutableLiveData<Any> = MutableLiveData()
    val second: LiveData<Any> = secondMutable

    internal val thirdMutable: MutableLiveData<Any> = MutableLiveData()
    val third: LiveData<Any> = thirdMutable

    internal val fourthMutable: MutableLiveData<Any> = MutableLiveData()
    val fourth: LiveData<Any> = fourthMutable

    internal val fifthMutable: MutableLiveData<Any> = MutableLiveData()
    val fifth: LiveData<Any> = fifthMutable

    internal val sixthMutable: MutableLiveData<Any> = MutableLiveData()
    val sixth: LiveData<Any> = sixthMutable

    internal val seventhMutable: MutableLiveData<Any> = MutableLiveData()
    val seventh: LiveData<Any> = seventhMutable

    internal val eighthMutable: MutableLiveData<Any> = MutableLiveData()
    val eighth: LiveData<Any> = eighthMutable

    internal val ninthMutable: MutableLiveData<Any> = MutableLiveData()
    val ninth: LiveData<Any> = ninthMutable

    internal val tenthMutable: MutableLiveData<Any> = MutableLiveData()
    val tenth: LiveData<Any> = tenthMutable
}
