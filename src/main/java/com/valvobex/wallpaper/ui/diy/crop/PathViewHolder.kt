/*
 * Holds one shape list row and looks up its PathView once, so binding can set the path without
 * searching the layout again.
 */
package com.valvobex.wallpaper.ui.diy.crop

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.diy.crop.widget.PathView

class PathViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val pathView: PathView = itemView.findViewById(R.id.pathView)
}
