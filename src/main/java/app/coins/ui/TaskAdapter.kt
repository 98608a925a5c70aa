/*
 * Lists Task objects in one of two display modes fixed by the constructor argument: mode 0 uses
 * two card layouts held by TaskViewHolder, and any other value uses one row layout held by
 * TaskRowViewHolder. Callers fill items and completedCount directly and then notify the adapter. A
 * task counts as done when its position is below completedCount, so done tasks are always a prefix
 * of the list; with completedCount 3, positions 0 to 2 show as done and the rest as not done.
 */
package app.coins.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.TaskBaseBinding
import app.databinding.TaskCardBaseBinding
import app.databinding.TaskItemBinding
import com.valvobex.wallpaper.data.model.coin.Task
import compat.ContextColors

/**
 * viewType here is the display mode, not a RecyclerView view type; methods below that take their
 * own viewType parameter must use this.viewType for the mode.
 */
class TaskAdapter(val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changing this list does not notify the adapter, so callers must call a notify method
     * afterwards.
     */
    val items = ArrayList<Task>()
    var completedCount: Int = 0

    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            0 -> {
                // Only position 6, the seventh task, uses the big layout, so a list of six or
                // fewer tasks never shows it.
                if (position == 6) {
                    R.layout.coins_center__item_task_big
                } else {
                    R.layout.coins_center__item_task_small
                }
            }

            else -> {
                // The default is 0 for every position, so all rows share one type in row mode.
                super.getItemViewType(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // this.viewType is the mode; the bare viewType is the layout id from getItemViewType.
        return when (this.viewType) {
            0 -> {
                // The big layout yields a TaskItemBinding holder (layoutType 0) and the small one
                // a TaskBaseBinding holder (layoutType 1), which onBindViewHolder relies on when
                // casting.
                if (viewType == R.layout.coins_center__item_task_big) {
                    TaskViewHolder(
                        DataBindingUtil.inflate<TaskItemBinding>(
                            LayoutInflater.from(
                                parent.context
                            ),
                            R.layout.coins_center__item_task_big,
                            parent, false, null
                        )
                    )
                } else {
                    TaskViewHolder(
                        DataBindingUtil.inflate<TaskBaseBinding>(
                            LayoutInflater.from(
                                parent.context
                            ),
                            R.layout.coins_center__item_task_small,
                            parent, false, null
                        )
                    )
                }
            }

            else -> {
                TaskRowViewHolder(
                    DataBindingUtil.inflate<TaskCardBaseBinding>(
                        LayoutInflater.from(
                            parent.context
                        ),
                        R.layout.coins_center__item_task,
                        parent, false, null
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val taskHolder = holder as TaskViewHolder
                val task = items[position]
                // For example, completedCount 2 makes position 1 done and position 2 not done.
                val isDone = completedCount > position
                // The binding cast must match the constructor that set layoutType, or it throws
                // ClassCastException.
                when (taskHolder.layoutType) {
                    0 -> {
                        val binding = taskHolder.binding as TaskItemBinding
                        binding.setTask(task)
                        binding.executePendingBindings()
                        taskHolder.applyTaskState(task, isDone)
                    }

                    else -> {
                        val binding = taskHolder.binding as TaskBaseBinding
                        binding.setTask(task)
                        binding.executePendingBindings()
                        taskHolder.applyTaskState(task, isDone)
                    }
                }
            }

            else -> {
                val rowHolder = holder as TaskRowViewHolder
                val task = items[position]
                val isDone = completedCount > position
                rowHolder.binding.setTask(task)
                rowHolder.binding.executePendingBindings()
                // Row mode sets its done or not-done look here itself: background, text colour and
                // status icon each switch on isDone.
                val backgroundRes = if (isDone) R.drawable.coins_center__primary else
                    R.drawable.coins_center__secondary
                val textColorRes = if (isDone) 2131099716 else 2131099715
                val statusRes = if (isDone) 2131231257 else 2131231260
                rowHolder.binding.row.setBackgroundResource(backgroundRes)
                rowHolder.binding.titleText.setTextColor(
                    ContextColors.getColor(rowHolder.binding.root.context, textColorRes)
                )
                rowHolder.binding.valueText.setTextColor(
                    ContextColors.getColor(rowHolder.binding.root.context, textColorRes)
                )
                rowHolder.binding.icon.setImageResource(statusRes)
                // The check mark shows only for done tasks, and GONE frees its space otherwise.
                rowHolder.binding.checkIcon.visibility = if (isDone) View.VISIBLE else View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
