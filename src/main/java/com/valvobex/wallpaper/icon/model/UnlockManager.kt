package com.valvobex.wallpaper.icon.model

import app.utils.SPUtils

/**
 * Remembers which items a user has unlocked (by coins or a rewarded ad), per kind of use: the
 * same theme or wallpaper (itemId) can be unlocked for one classify ("chat", an apply type, ...)
 * and still be locked for another. Stored in the app's shared preferences through SPUtils, so it
 * survives restarts; nothing is unlocked until setUnlockStatus records it.
 */
object UnlockManager {

    private fun key(itemId: String, classify: String) = "unlock_status_${classify}_$itemId"

    fun getUnlockStatus(itemId: String, classify: String): Boolean =
        SPUtils.getBoolean(key(itemId, classify), false)

    fun setUnlockStatus(itemId: String, classify: String, isUnlocked: Boolean) {
        SPUtils.putBoolean(key(itemId, classify), isUnlocked)
    }
}
