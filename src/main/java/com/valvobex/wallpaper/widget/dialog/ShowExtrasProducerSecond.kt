/*
 * Supplies ViewModel creation extras: it returns the optional producer's extras if present, and
 * falls back to the activity's default creation extras.
 */
package com.valvobex.wallpaper.widget.dialog

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ShowExtrasProducerSecond(private val extrasProducer: (() -> CreationExtras)?,private val activity: ComponentActivity):() -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
