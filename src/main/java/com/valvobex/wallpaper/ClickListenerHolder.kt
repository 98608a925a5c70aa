package com.valvobex.wallpaper

import inject.InstanceProvider
import viewmodel.FactoriesEntryPoint

/**
 * The per-view-model component of [viewmodel.ViewModelFactory]: holds the provider of the view
 * model it creates, and is its own entry point, so a lookup is a cast.
 */
class ClickListenerHolder : FactoriesEntryPoint {
    var provider: InstanceProvider? = null
}
