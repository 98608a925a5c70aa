/*
 * Stores a true unlock flag in SPUtils under ICON_UNLOCK plus the icon's img.
 */
package com.valvobex.wallpaper.icon.adapter

import app.utils.SPUtils
import com.valvobex.wallpaper.icon.model.IconData

internal suspend fun ChangeIconAdapter.unlockNotVipIcon(iconData: IconData): SPUtils? {
    return when (val vm = viewModel) {
        // A null viewModel skips the write and yields null.
        null -> null
        else -> SPUtils.putBoolean(IconData.ICON_UNLOCK + iconData.img, true)
    }
}
