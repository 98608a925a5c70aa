/*
 * Supplies the activity's ViewModelStore, so ViewModels resolved through it are kept in the
 * activity's store.
 */
package com.valvobex.wallpaper.widget.dialog

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ShowStoreProducer(private val activity: ComponentActivity):() -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
