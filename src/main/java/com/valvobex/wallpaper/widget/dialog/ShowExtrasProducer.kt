/*
 * Supplies ViewModel creation extras: it returns the given producer's result when one was passed,
 * and otherwise the activity's default extras.
 */
package com.valvobex.wallpaper.widget.dialog

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ShowExtrasProducer(private val extrasProducer: (() -> CreationExtras)?,private val activity: ComponentActivity):() -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
