package viewholder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContinuousCheckInBinding

/** The 7-day check-in row of the coins center. */
class ContinuousCheckInViewHolder(val binding: ContinuousCheckInBinding) : RecyclerView.ViewHolder(binding.root)
