package viewholder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.WatchAdBinding

/** The "watch a video for coins" row of the coins center. */
class WatchAdViewHolder(val binding: WatchAdBinding) : RecyclerView.ViewHolder(binding.root)
