package app.category

import android.graphics.Color
import android.text.TextUtils
import androidx.databinding.f_2
import app.databinding.ShadowBinding
import com.chad.library.adapter.base.g_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.data.apimodel.ApiSection

class SectionTabAdapter(layoutResId: Int) :
        g_2<ApiSection, BaseViewHolder>(layoutResId) {
    var selectedPosition = 0

    override fun b(holder: BaseViewHolder, item: ApiSection) {
        val binding = f_2.a<ShadowBinding>(holder.itemView)
        // A row whose view has no binding is left unbound.
        if (binding != null) {
            val title: String?
            title = if (TextUtils.isEmpty(item.localeLanguageTitle)) {
                item.title
            } else {
                item.localeLanguageTitle
            }

            val section = if (title == null) "" else title
            val textView = binding.label
            textView.text = section
            val shadowLayout = binding.shadowLayout
            // Both branches set the background and the text color, because a recycled holder keeps
            // the previous item's colors. Changing selectedPosition restyles only rows that get
            // bound again.
            if (selectedPosition == holder.layoutPosition) {
                shadowLayout.setLayoutBackground(Color.parseColor("#FFFF98D7"))
                textView.setTextColor(Color.parseColor("#FFFFFFFF"))
            }
            else {
                textView.setTextColor(Color.parseColor("#FF969696"))
                shadowLayout.setLayoutBackground(Color.parseColor("#FFF4F4F4"))
            }
        }
    }

}
