/*
 * Singleton list entry marking a loading row, with viewType 99.
 */
package com.valvobex.wallpaper.data.model.diy

import com.valvobex.wallpaper.data.model.Multiple

object LoadingMore : Multiple {
    override val viewType: Int = VIEW_TYPE_LOADING_MORE

    const val VIEW_TYPE_LOADING_MORE = 99
}
