package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.data.model.coin.Task;

/**
 * Abstract holder for one task row. The subclass implements setTask, and the six views are
 * stored as passed.
 */
public abstract class TaskItemBinding extends ViewDataBinding {
    public static final int UNSET;
    public Task mTask;
    public final ImageView iconView;
    public final LinearLayout rowLayout;
    public final TextView titleText;
    public final ImageView statusIcon;
    public final TextView rewardText;
    public final TextView dateText;

    static {
        UNSET = 0;
    }

    public TaskItemBinding(final View view, final ImageView iconView, final LinearLayout rowLayout, final TextView titleText, final ImageView statusIcon, final TextView rewardText, final TextView dateText) {
        super(null, view, 0);
        this.iconView = iconView;
        this.rowLayout = rowLayout;
        this.titleText = titleText;
        this.statusIcon = statusIcon;
        this.rewardText = rewardText;
        this.dateText = dateText;
    }

    /** Stores the task and schedules a rebind of the views that show it. */
    public abstract void setTask(Task task);
}
