package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WatchAdBinding

/** The daily check-in row of the coins center (a one-tap row of kind 1). */
class DailyCheckInViewHolder(val binding: WatchAdBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): DailyCheckInViewHolder =
            DailyCheckInViewHolder(WatchAdBinding.inflate(LayoutInflater.from(parent.context), parent, false, 1))
    }
}
