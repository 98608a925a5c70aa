/*
 * Holds a DrawerItemBinding and hands its root to RecyclerView; VIEW_TYPE marks this row type as
 * 0.
 */
package com.valvobex.wallpaper.ui.drawer

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.b_2 as DrawerItemBinding

class DrawerItemViewHolder(val binding: DrawerItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val VIEW_TYPE: Int = 0
    }
}
