package com.valvobex.wallpaper.icon.viewmodel

import androidx.lifecycle.ViewModel
import app.utils.SPUtils
import com.valvobex.wallpaper.icon.model.IconData

class ListViewModel : ViewModel() {
    /**
     * Null until assigned. Kept for as long as the ViewModel lives.
     */
    var items: List<@JvmSuppressWildcards Any>? = null

    /**
     * Takes the theme's icons as [items] and marks each icon the user has unlocked (stored under
     * IconData.ICON_UNLOCK + its image url); an icon already unlocked stays so.
     */
    fun fetchHasUnlocked(icons: List<IconData>?) {
        icons ?: return
        icons.forEach {
            if (!it.unlock) it.unlock = SPUtils.getBoolean(IconData.ICON_UNLOCK + it.img, false)
        }
        items = icons
    }

}
