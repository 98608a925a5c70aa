package viewholder

import app.databinding.ChangeIconItemBinding

/** A ChangeIconAdapter row for users without remove-ads: locked icons show the unlock overlay. */
class NotVipIconViewHolder(binding: ChangeIconItemBinding) : IconViewHolder(binding)
