package com.valvobex.wallpaper.icon.adapter

import android.view.View
import com.valvobex.wallpaper.icon.viewmodel.AppListAdapter

/** Click on row [position] of the app picker: picks that app. */
class IconItemClickListener(private val adapter: AppListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.items.getOrNull(position)?.let { adapter.onItemClick(it) }
    }
}
