/*
 * Builds the DIY picker's content off the main thread and publishes it through the view model's
 * _diyList: a title header followed by four DiyActionItem entries with types 1 to 4, each with a
 * string and two drawables looked up by resource id.
 */
package com.valvobex.wallpaper.ui.diy.action

import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Multiple
import com.valvobex.wallpaper.data.model.diy.DiyActionItem
import com.valvobex.wallpaper.data.model.diy.DiyActionTitle
import com.valvobex.wallpaper.misc.util.WallpaperUtils.getDrawableOrNull
import com.valvobex.wallpaper.misc.util.WallpaperUtils.getStringOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun DiyActionViewModel.fetchDiyList() {
    // viewModelScope dispatches on the main thread, so setValue runs there once withContext has
    // returned the built list.
    viewModelScope.launch {
        _diyList.setValue(getDiyActionList())
    }
}

/**
 * The list order here is the display order, and the type numbers are the ones onItemClick and the
 * report labels switch on.
 */
suspend fun DiyActionViewModel.getDiyActionList(): List<Multiple> = withContext(Dispatchers.Default) {
    mutableListOf<Multiple>().apply {
        add(DiyActionTitle())
        add(
            DiyActionItem(
                type = 1,
                text = getStringOrEmpty(R.string.choose_me),
                iconDrawable = getDrawableOrNull(R.drawable.ic_diy_choose_me),
                bgDrawable = getDrawableOrNull(R.drawable.ic_diy_choose_me_bg)
            )
        )
        add(
            DiyActionItem(
                type = 2,
                text = getStringOrEmpty(R.string.choose_vd),
                iconDrawable = getDrawableOrNull(R.drawable.ic_diy_choose_vd),
                bgDrawable = getDrawableOrNull(R.drawable.ic_diy_choose_vd_bg)
            )
        )
        add(
            DiyActionItem(
                type = 3,
                text = getStringOrEmpty(R.string.choose_sensor),
                iconDrawable = getDrawableOrNull(R.drawable.ic_diy_choose_sensor),
                bgDrawable = getDrawableOrNull(R.drawable.ic_diy_choose_sensor_bg),
            )
        )
        add(
            DiyActionItem(
                type = 4,
                text = getStringOrEmpty(R.string.choose_4d),
                iconDrawable = getDrawableOrNull(R.drawable.ic_diy_choose_4d),
                bgDrawable = getDrawableOrNull(R.drawable.ic_diy_choose_4d_bg),
            )
        )
    }
}
