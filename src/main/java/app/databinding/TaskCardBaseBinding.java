/*
 * Abstract data-binding base for a task card: it keeps an icon, a row layout, a check icon and
 * title and value text views, plus the task shown. A subclass's setTask stores the task, marks it
 * dirty and requests a rebind, and its executeBindings reads mTask to fill the text views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TaskCardBaseBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;

    /**
     * Written by setTask in subclasses and read by their executeBindings; null until a task is
     * set.
     */
    public com.valvobex.wallpaper.data.model.coin.Task mTask;

    public final android.widget.ImageView checkIcon;

    public final android.widget.ImageView icon;

    public final android.widget.LinearLayout row;

    public final android.widget.TextView titleText;

    public final android.widget.TextView valueText;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * TaskCardBinding fills these from mapped slots 5, 3, 4, 1 and 2, in this order.
     */
    public TaskCardBaseBinding(View view, android.widget.ImageView icon, android.widget.LinearLayout row,
            android.widget.ImageView checkIcon, android.widget.TextView titleText, android.widget.TextView valueText) {
        super(null, view, 0);
        this.icon = icon;
        this.row = row;
        this.checkIcon = checkIcon;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    /** Stores the task and schedules a rebind of the views that show it. */
    public abstract void setTask(com.valvobex.wallpaper.data.model.coin.Task task);
}
