/*
 * Forwards the clicked holder's layout position to editFlow collectors as a plain Int.
 */
package com.valvobex.wallpaper.icon.adapter

import viewholder.ChangeIconViewHolder

internal suspend fun ChangeIconAdapter.emitEditClick(holder: ChangeIconViewHolder) {
    val position: Int = holder.layoutPosition
    editFlow.emit(position)
}
