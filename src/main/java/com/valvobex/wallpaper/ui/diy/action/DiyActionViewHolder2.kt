package com.valvobex.wallpaper.ui.diy.action

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder for rows that bind nothing after creation (separators, banners, static cards). */
class DiyActionViewHolder2(view: View) : RecyclerView.ViewHolder(view)
