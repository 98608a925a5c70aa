/*
 * Supplies the activity's defaultViewModelProviderFactory on demand as the factory producer for
 * viewModels.
 */
package com.valvobex.wallpaper.ui.diy.bg

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DiyChoseBgDefaultFactory(val viewModels: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return viewModels.defaultViewModelProviderFactory
    }
}
