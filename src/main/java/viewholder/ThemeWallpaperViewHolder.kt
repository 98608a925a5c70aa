package viewholder

import androidx.recyclerview.widget.RecyclerView
import databinding.ThemeWallpaperBinding

/** A theme row of the themes feed, holding its binding. */
class ThemeWallpaperViewHolder(val binding: ThemeWallpaperBinding) : RecyclerView.ViewHolder(binding.root)
