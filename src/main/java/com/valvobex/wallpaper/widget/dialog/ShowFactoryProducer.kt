/*
 * Supplies a ViewModel factory by returning the activity's default ViewModelProvider factory each
 * time it is invoked.
 */
package com.valvobex.wallpaper.widget.dialog

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ShowFactoryProducer(private val activity: ComponentActivity):() -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
