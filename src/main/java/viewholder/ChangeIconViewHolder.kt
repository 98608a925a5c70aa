package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ChangeIconItemBinding

/** A ChangeIconAdapter row for remove-ads subscribers: no lock overlay, picked by check box. */
class ChangeIconViewHolder(binding: ChangeIconItemBinding) : IconViewHolder(binding) {
    companion object {
        /** Inflates a new row for parent, not yet attached to it. */
        @JvmStatic
        fun getInstance(parent: ViewGroup): ChangeIconViewHolder =
            ChangeIconViewHolder(ChangeIconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
