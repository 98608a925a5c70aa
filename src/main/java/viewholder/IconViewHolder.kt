package viewholder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChangeIconItemBinding

/** A row of ChangeIconAdapter, holding the binding of its change_icon_item views. */
open class IconViewHolder(val binding: ChangeIconItemBinding) : RecyclerView.ViewHolder(binding.root)
