package com.valvobex.wallpaper.icon.viewmodel

import androidx.lifecycle.ViewModel

class ListViewModel : ViewModel() {
    /**
     * Null until assigned. Kept for as long as the ViewModel lives.
     */
    var items: List<@JvmSuppressWildcards Any>? = null

}
