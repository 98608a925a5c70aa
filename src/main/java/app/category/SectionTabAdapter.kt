/*
 * Shows a list of ApiSection rows as selectable tabs, with one row highlighted. setCategories
 * loads the rows. onItemViewHolderCreated attaches a binding to each new row, and convert reads
 * that binding back to set the label, the click handler and the colours. selectedPosition is the
 * shared state: a click writes it, redraws every row, then reports to itemSelectedListener.
 */
package app.category

import android.graphics.Color
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import android.view.ViewGroup
import app.databinding.ShadowBinding
import app.databinding.ShadowItemBinding
import com.lihang.ShadowLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.apimodel.ApiSection

class SectionTabAdapter(layoutResId: Int = R.layout.layout_playlist_home_section_tab_item) :
        BaseQuickAdapter<ApiSection, BaseViewHolder>(layoutResId) {
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    var selectedPosition = 0

    /** Told the section a row click selected, with its position. */
    var itemSelectedListener: ((ApiSection, Int) -> Unit)? = null

    /** Shows the given sections (items of another type are skipped). */
    fun setCategories(categories: List<*>) {
        setList(categories.filterIsInstance<ApiSection>())
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Attaches the row binding to the row's root, where convert finds it again.
        val shadowLayout = (viewHolder.itemView as ViewGroup).getChildAt(0) as ShadowLayout
        ShadowItemBinding(viewHolder.itemView, shadowLayout, shadowLayout.findViewById(R.id.tv_shadow_label))
    }

    override fun convert(holder: BaseViewHolder, item: ApiSection) {
        // A row whose root has no binding is left unchanged.
        val binding = DataBindingUtil.getBinding<ShadowBinding>(holder.itemView)
        if (binding != null) {
            val title: String?
            title = if (TextUtils.isEmpty(item.localeLanguageTitle)) {
                item.title
            } else {
                item.localeLanguageTitle
            }

            // A null fallback title shows as an empty label.
            val section = if (title == null) "" else title
            // A click selects the row, restyles the list and reports the section.
            holder.itemView.setOnClickListener {
                // The position is read when the click happens, not when the row is bound.
                // NO_POSITION means the row is no longer part of the list, so the click is
                // ignored.
                val position = holder.bindingAdapterPosition
                if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    selectedPosition = position
                    // Rebinding all rows removes the highlight from the previously selected row.
                    notifyDataSetChanged()
                    itemSelectedListener?.invoke(item, position)
                }
            }
            val textView = binding.label
            textView.text = section
            val shadowLayout = binding.shadowLayout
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
