/*
 * Sets up the ad area on one of four DIY screens, chosen by kind. Kinds 0 and 1 reset the ad
 * container of DiyActionActivity or DiyChoseBgActivity. Kind 2 and every other value style the
 * native ad of CropActivity or DiyPhotoActivity. The activity and its binding must be the types
 * matching kind, or the casts throw ClassCastException.
 */
package com.valvobex.wallpaper.ui.diy.action

import app.base.BaseActivity
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.bg.DiyChoseBgActivity
import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.diy.photo.DiyPhotoActivity
import app.databinding.DiyCropBinding
import app.databinding.DiyPhotoBinding
import app.databinding.ListToolbarBinding

class DiyAdLayoutAction(
    val activity: BaseActivity<*>,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (this.kind) {
            0 -> {
                val diyActionActivity = this.activity as DiyActionActivity
                val binding2 = diyActionActivity.binding as ListToolbarBinding
                DiyUtils.resetAdContainer(binding2.adLayout)
            }
            1 -> {
                val diyChoseBgActivity = this.activity as DiyChoseBgActivity
                val binding = diyChoseBgActivity.binding as ListToolbarBinding
                DiyUtils.resetAdContainer(binding.adLayout)
            }
            2 -> {
                val cropActivity = this.activity as CropActivity
                DiyUtils.styleNativeAd((cropActivity.binding as DiyCropBinding).adLayout)
            }
            else -> {
                val diyPhotoActivity = this.activity as DiyPhotoActivity
                DiyUtils.styleNativeAd((diyPhotoActivity.binding as DiyPhotoBinding).adLayout)
            }
        }
    }
}
