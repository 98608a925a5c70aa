package com.valvobex.wallpaper.ui.my.like

/** Whether the liked wallpaper shown is still locked, being unlocked (ad or coins) or unlocked. */
enum class LockedState {
    LOCKED,
    UNLOCKING,
    UNLOCKED,
}
