/*
 * Acts as a factory producer that always hands back the activity's default ViewModelProvider
 * factory when invoked.
 */
package com.valvobex.wallpaper.widget.dialog

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ShowFactoryProducerSecond(private val activity: ComponentActivity):() -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
