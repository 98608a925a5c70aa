/*
 * Emits an unlock outcome paired with its icon on unlockResultFlow.
 */
package com.valvobex.wallpaper.icon.adapter

import com.valvobex.wallpaper.icon.model.IconData

internal suspend fun ChangeIconAdapter.emitNotVipUnlock(successed: Boolean, iconData: IconData) {
    unlockResultFlow.emit(successed to iconData)
}
