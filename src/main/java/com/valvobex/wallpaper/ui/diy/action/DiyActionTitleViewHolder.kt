package com.valvobex.wallpaper.ui.diy.action

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/** A section title row of the DIY type list (view type 1 in kind 0): a single text view. */
class DiyActionTitleViewHolder(val textView: AppCompatTextView) : RecyclerView.ViewHolder(textView)
