/*
 * Returns the activity's ViewModelStore on each call, tying any ViewModel looked up with it to
 * that activity's store.
 */
package com.valvobex.wallpaper.widget.dialog

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ShowStoreProducerSecond(private val activity: ComponentActivity):() -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
