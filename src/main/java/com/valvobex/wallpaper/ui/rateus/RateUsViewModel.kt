/*
 * Holds the state of a rating prompt as LiveData: a star count starting at zero, a rated flag
 * derived from it, and untyped event streams for feedback, dismiss, submit and close, each exposed
 * read-only beside its mutable source.
 */
package com.valvobex.wallpaper.ui.rateus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

class RateUsViewModel : ViewModel() {

    val mutableStars: MutableLiveData<Int> = MutableLiveData(0)
    val stars: LiveData<Int> = mutableStars
    /**
     * Zero stars gives false, and any count above zero, such as 3, gives true.
     */
    val rated: LiveData<Boolean> = stars.map { it > 0 }
    val mutableFeedback: MutableLiveData<Any> = MutableLiveData()
    val feedback: LiveData<Any> = mutableFeedback
    val mutableDismiss: MutableLiveData<Any> = MutableLiveData()
    val dismiss: LiveData<Any> = mutableDismiss
    val mutableSubmit: MutableLiveData<Any> = MutableLiveData()
    val submit: LiveData<Any> = mutableSubmit
    val mutableClose: MutableLiveData<Any> = MutableLiveData()
    val close: LiveData<Any> = mutableClose

    var source: String = "navi"
}
