package com.valvobex.wallpaper.ui.subscribe

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.R

/** One plan row of [SubscriptionAdapter]: the plan and its price. */
class SubscriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleTV: TextView = view.findViewById(R.id.subs_item_title)
    val priceTV: TextView = view.findViewById(R.id.subs_item_price)
}
