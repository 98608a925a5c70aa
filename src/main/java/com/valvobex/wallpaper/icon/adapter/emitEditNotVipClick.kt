package com.valvobex.wallpaper.icon.adapter

import viewholder.NotVipIconViewHolder

internal suspend fun ChangeIconAdapter.emitEditNotVipClick(holder: NotVipIconViewHolder) {
    // Shares editFlow with the other edit click, so collectors see only positions.
    val position: Int = holder.layoutPosition
    editFlow.emit(position)
}
