/*
 * Stateless title entry that reports view type 1 to a multi-type list.
 */
package com.valvobex.wallpaper.data.model.diy

import com.valvobex.wallpaper.data.model.Multiple

class DiyActionTitle : Multiple {

    override val viewType: Int
        get() = 1
}
