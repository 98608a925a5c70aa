package com.valvobex.wallpaper.data.model.diy

import com.valvobex.wallpaper.data.model.Multiple

/**
 * One preset DIY background from the remote background config (ApiConfigBg.contents). The
 * default value gives Gson a no-argument constructor, so a missing URL reads as "".
 */
data class ImageItem(val imgUrl: String = "") : Multiple {

    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        /** Background cards; view type 1 is the "choose a local photo" entry. */
        const val VIEW_TYPE = 2
    }
}
