package com.valvobex.wallpaper.ui.subscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ViewClickListener
import com.valvobex.wallpaper.R

/**
 * The plan list of the subscribe screen: one row per plan with its price (empty until Play
 * answered); a tap selects the plan that the subscribe button buys.
 */
class SubscriptionAdapter : RecyclerView.Adapter<SubscriptionViewHolder>() {

    val items = ArrayList<Subs>()

    var selectedIndex = 0

    /** The plan the subscribe button buys, or null while there is none. */
    val selected: Subs?
        get() = items.getOrNull(selectedIndex) ?: items.firstOrNull()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subs_plan, parent, false)
        return SubscriptionViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        val item = items[position]
        holder.titleTV.text = item.sku
        holder.priceTV.text = item.price ?: ""
        holder.itemView.isSelected = position == selectedIndex
        holder.itemView.setOnClickListener(ViewClickListener(15, this, holder))
    }
}
