/*
 * Holds a TaskCardBaseBinding so that TaskAdapter's row mode can reach the row's views.
 */
package app.coins.ui

import androidx.recyclerview.widget.RecyclerView
import app.databinding.TaskCardBaseBinding

class TaskRowViewHolder(val binding: TaskCardBaseBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val TYPE = 0
    }

}
