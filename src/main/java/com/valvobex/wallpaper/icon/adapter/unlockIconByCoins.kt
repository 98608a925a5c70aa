/*
 * Marks an icon unlocked in SPUtils, under a key made of ICON_UNLOCK joined with its img.
 */
package com.valvobex.wallpaper.icon.adapter

import app.utils.SPUtils
import com.valvobex.wallpaper.icon.model.IconData

internal suspend fun ChangeIconAdapter.unlockIconByCoins(iconData: IconData): SPUtils? {
    return when (val vm = viewModel) {
        // Without a viewModel nothing is stored and null is returned.
        null -> null
        else -> SPUtils.putBoolean(IconData.ICON_UNLOCK + iconData.img, true)
    }
}
