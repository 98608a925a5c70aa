/*
 * Singleton list entry for choosing a local photo, reporting view type 1.
 */
package com.valvobex.wallpaper.data.model.diy

import com.valvobex.wallpaper.data.model.Multiple

object ChoseLocalPhoto : Multiple {

    override val viewType: Int
        get() = 1
}
