package app.coins.ui

import compat.ContextColors
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.TaskBaseBinding
import app.databinding.TaskItemBinding
import com.valvobex.wallpaper.data.model.coin.Task

/**
 * Holds either task layout. Both bindings have the same five views (under their own names), so the shared fields are
 * filled from whichever binding is passed in. Built from a bare View, the lateinit fields stay
 * unset and applyTaskState throws UninitializedPropertyAccessException.
 */
class TaskViewHolder : RecyclerView.ViewHolder {
    companion object {
        const val TYPE_PRIMARY: Int = 0
        const val TYPE_SECONDARY: Int = 0
    }

    // Common views
    lateinit var contentLayout: LinearLayout
    lateinit var statusIcon: ImageView
    lateinit var titleView: TextView
    lateinit var valueView: TextView
    lateinit var checkIcon: ImageView

    /** The view the coins of this task fly out from when it is checked in. */
    val animatingView: ImageView
        get() = statusIcon

    // 0 for a TaskItemBinding, 1 for a TaskBaseBinding
    var layoutType: Int = TYPE_PRIMARY

    // Store the binding directly
    lateinit var binding: ViewDataBinding

    // Big task layout
    constructor(h: TaskItemBinding) : this(h.root) {
        this.layoutType = TYPE_PRIMARY
        this.binding = h
        contentLayout = h.rowLayout
        statusIcon = h.statusIcon
        titleView = h.titleText
        valueView = h.rewardText
        checkIcon = h.iconView
    }

    // Small task layout
    constructor(h: TaskBaseBinding) : this(h.root) {
        // TaskAdapter picks the binding class to cast to from this value, so it must match the
        // binding stored below.
        this.layoutType = 1
        this.binding = h
        contentLayout = h.row
        statusIcon = h.icon
        titleView = h.titleText
        valueView = h.valueText
        checkIcon = h.checkIcon
    }

    // Base constructor
    constructor(itemView: View) : super(itemView)

    /**
     * Done tasks get the first background, the title colour and a visible check icon. Others get
     * the second background, the subtitle colour and no check icon. Both branches do the same work
     * because both layouts share these fields.
     */
    fun applyTaskState(task: Task, isDone: Boolean) {
        val backgroundRes = if (isDone) R.drawable.coins_center__primary else
            R.drawable.coins_center__secondary
        val textColorRes = if (isDone) R.color.coins_text_title else R.color.coins_text_subtitle

        // Update views based on layout type
        if (layoutType == TYPE_PRIMARY) {
            contentLayout.setBackgroundResource(backgroundRes)
            titleView.setTextColor(
                ContextColors.getColor(
                    itemView.context,
                    textColorRes
                )
            )
            valueView.setTextColor(
                ContextColors.getColor(
                    itemView.context,
                    textColorRes
                )
            )
            checkIcon.visibility = if (isDone) View.VISIBLE else View.GONE
        } else {
            contentLayout.setBackgroundResource(backgroundRes)
            titleView.setTextColor(
                ContextColors.getColor(
                    itemView.context,
                    textColorRes
                )
            )
            valueView.setTextColor(
                ContextColors.getColor(
                    itemView.context,
                    textColorRes
                )
            )
            checkIcon.visibility = if (isDone) View.VISIBLE else View.GONE
        }
    }
}
