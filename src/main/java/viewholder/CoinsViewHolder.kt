package viewholder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CoinsHeaderBinding

/** The balance header row of the coins center. */
class CoinsViewHolder(val binding: CoinsHeaderBinding) : RecyclerView.ViewHolder(binding.root)
