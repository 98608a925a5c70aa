package com.valvobex.wallpaper.icon.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.TpChangeIconItemBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.icon.model.IconData

/**
 * A tap on a TpChangeIconAdapter row outside its buttons: code 0 is the app icon, code 1 the rest
 * of the row. Either toggles the row's pick like its check box does; a row with no binding
 * attached is left alone.
 */
class TpIconClickListener(
    val iconData: IconData,
    val adapter: TpChangeIconAdapter,
    val helper: BaseViewHolder,
    val eventDispatcherCode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val binding = DataBindingUtil.getBinding<TpChangeIconItemBinding>(helper.itemView) ?: return
        // Only a row whose check box can be used reacts, so a row without an app stays unpicked.
        if (iconData.appInfo != null && binding.checkBox.isEnabled) {
            binding.checkBox.performClick()
        }
    }
}
