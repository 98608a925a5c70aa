package com.valvobex.wallpaper.ui.introduce

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.R

/**
 * The language list of LanChooseActivity: flag, language name, and a mark on the selected row.
 * A tap selects the row ([LanguageClickListener]); the first row (the device language when it is
 * listed) starts selected.
 */
class LanguageAdapter(@LayoutRes layoutResId: Int = R.layout.item_language) :
    BaseQuickAdapter<LanguageBean, BaseViewHolder>(layoutResId) {

    /** Position of the chosen language in [data]. */
    var selectedIndex = 0

    /** Handles row taps. */
    var clickListener: OnItemClickListener? = null
        set(value) {
            field = value
            setOnItemClickListener(value)
        }

    init {
        clickListener = LanguageClickListener(this)
    }

    /** Moves the selection to [position] and redraws the two rows involved. */
    fun select(position: Int) {
        if (position < 0 || position >= data.size || position == selectedIndex) return
        val previous = selectedIndex
        selectedIndex = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: LanguageBean) {
        holder.getView<ImageView>(R.id.iv_language_flag).setImageResource(item.countryIconId)
        holder.getView<TextView>(R.id.tv_language_name).text = item.languageName
        val selected = holder.bindingAdapterPosition == selectedIndex
        holder.getView<ImageView>(R.id.iv_language_selected).visibility =
            if (selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.isSelected = selected
    }

    override fun setList(list: Collection<LanguageBean>?) {
        selectedIndex = 0
        super.setList(list)
    }
}

/** Selects the tapped language row of [languageAdapter]. */
class LanguageClickListener(private val languageAdapter: LanguageAdapter) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        languageAdapter.select(position)
    }
}
