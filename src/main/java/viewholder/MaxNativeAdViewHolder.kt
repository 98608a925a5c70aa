package viewholder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.b_2

/** A row holding an AppLovin MAX native ad; [binding].d is the card the ad view goes into. */
class MaxNativeAdViewHolder(val binding: b_2) : RecyclerView.ViewHolder(binding.root)
