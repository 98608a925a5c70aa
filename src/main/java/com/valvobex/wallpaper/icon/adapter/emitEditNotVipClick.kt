package com.valvobex.wallpaper.icon.adapter

import viewholder.NotVipIconViewHolder

internal suspend fun ChangeIconAdapter.emitEditNotVipClick(holder: NotVipIconViewHolder) {
    // Shares unlockFlow with the other edit click, so collectors see only positions.
    val position: Int = holder.layoutPosition
    unlockFlow.emit(position)
}
