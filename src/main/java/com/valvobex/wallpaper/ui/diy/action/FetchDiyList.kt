package com.valvobex.wallpaper.ui.diy.action

import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Multiple
import com.valvobex.wallpaper.data.model.diy.DiyActionItem
import com.valvobex.wallpaper.data.model.diy.DiyActionTitle
import com.valvobex.wallpaper.misc.util.getDrawableOrNull
import com.valvobex.wallpaper.misc.util.getStringOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun DiyActionViewModel.fetchDiyList() {
    viewModelScope.launch {
        // The list is built on the default dispatcher, and setValue then runs back on the main
        // thread.
        mutableDiyList.setValue(getDiyActionList())
    }
}

/**
 * The title comes first, then types 1 to 4. onItemClick switches on these numbers, so type 2 opens
 * the video picker and type 3 needs a gyroscope.
 */
suspend fun DiyActionViewModel.getDiyActionList(): List<Multiple> = withContext(Dispatchers.Default) {
    mutableListOf<Multiple>().apply {
        add(DiyActionTitle())
        add(
            DiyActionItem(
                type = 1,
                title = getStringOrEmpty(R.string.choose_me),
                icon = getDrawableOrNull(R.drawable.ic_diy_choose_me),
                bgIcon = getDrawableOrNull(R.drawable.ic_diy_choose_me_bg)
            )
        )
        add(
            DiyActionItem(
                type = 2,
                title = getStringOrEmpty(R.string.choose_vd),
                icon = getDrawableOrNull(R.drawable.ic_diy_choose_vd),
                bgIcon = getDrawableOrNull(R.drawable.ic_diy_choose_vd_bg)
            )
        )
        add(
            DiyActionItem(
                type = 3,
                title = getStringOrEmpty(R.string.choose_sensor),
                icon = getDrawableOrNull(R.drawable.ic_diy_choose_sensor),
                bgIcon = getDrawableOrNull(R.drawable.ic_diy_choose_sensor_bg),
            )
        )
        add(
            DiyActionItem(
                type = 4,
                title = getStringOrEmpty(R.string.choose_4d),
                icon = getDrawableOrNull(R.drawable.ic_diy_choose_4d),
                bgIcon = getDrawableOrNull(R.drawable.ic_diy_choose_4d_bg),
            )
        )
    }
}
