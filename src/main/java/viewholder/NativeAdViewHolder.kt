package viewholder

import androidx.recyclerview.widget.RecyclerView
import bindings.NativeAdLayoutBinding

/** A row holding an AdMob native ad card. */
class NativeAdViewHolder(val binding: NativeAdLayoutBinding) : RecyclerView.ViewHolder(binding.root)
