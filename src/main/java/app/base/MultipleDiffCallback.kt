/*
 * Compares DiffUtil items as Multiple values by equals, for both identity and contents; any other
 * type fails the cast.
 */
package app.base

import androidx.recyclerview.widget.DiffUtil

import com.valvobex.wallpaper.data.model.Multiple

class MultipleDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(old: Any, new: Any): Boolean {
        return (old as Multiple) == (new as Multiple)
    }

    override fun areItemsTheSame(old: Any, new: Any): Boolean {
        return (old as Multiple) == (new as Multiple)
    }
}
