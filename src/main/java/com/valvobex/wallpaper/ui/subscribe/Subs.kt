package com.valvobex.wallpaper.ui.subscribe

/**
 * One subscription entry of SubsConfig. sku is the billing product id; price starts as whatever
 * the config holds and is replaced by the store's formatted price once the sku details arrive
 * (SubscriptionViewModel.loadSubsConfigBody copies it with the new price).
 */
data class Subs(
    val sku: String = "",
    val price: String? = null,
    val isActive: Boolean = false,
)
