package viewholder

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAppBinding

/** Row of the app picker (icon and label). */
class AppViewHolder(val binding: ItemAppBinding) : RecyclerView.ViewHolder(binding.root)
