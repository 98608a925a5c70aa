/*
 * Wraps a DIY action tile's binding and makes its root card the item view; the adapter fills the
 * binding's children during bind. create inflates item_diy_action and builds the binding with
 * findViewById. Unlike DiyActionAdapter.onCreateViewHolder, it does not check each child for null.
 */
package com.valvobex.wallpaper.ui.diy.action

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.valvobex.wallpaper.R
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DiyActionTileBinding as DiyActionItemBinding

class DiyActionViewHolder(val binding: DiyActionItemBinding) : RecyclerView.ViewHolder(binding.rootView as CardView) {
    companion object {
        /**
         * Matches the action tile type; the adapter builds this holder for any kind-0 view type
         * other than 1.
         */
        @JvmField
        val viewType = 0

        /** A DIY type tile holder on a fresh item_diy_action view. */
        @JvmStatic
        fun create(parent: ViewGroup): DiyActionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_diy_action, parent, false)
            return DiyActionViewHolder(
                DiyActionItemBinding(
                    13, view as CardView,
                    view.findViewById<AppCompatImageView>(R.id.iv_diy_action_bg),
                    view.findViewById<AppCompatImageView>(R.id.iv_diy_action_icon),
                    view.findViewById<AppCompatTextView>(R.id.tv_diy_action),
                )
            )
        }
    }
}
