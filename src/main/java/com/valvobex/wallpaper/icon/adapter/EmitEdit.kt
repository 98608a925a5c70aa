/*
 * Emits an edit as the holder's layout position paired with the entered name.
 */
package com.valvobex.wallpaper.icon.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

suspend fun ThemeIconAdapter.emitEdit(holder: BaseViewHolder, name: String) {
    editFlow.emit(holder.layoutPosition to name)
}
