/*
 * Abstract base that takes six views through its constructor. The three data fields start at
 * false, null and 0 until assigned, and a subclass writes them to the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the state ProgressGroupBinding.executeBindings() pushes to the views. Only groupVisible has a setter
 * that marks the binding dirty.
 */
public abstract class TaskProgressBinding extends ViewDataBinding {
    public static final int UNSET;
    public boolean groupVisible;
    public String valueText;
    /**
     * Written straight to ProgressBar.setProgress, which clamps values outside 0 to the bar's max.
     */
    public int progress;
    public final CardView cardView;
    public final ProgressBar progressBar;
    public final View spacerStart;
    public final View spacerEnd;
    public final TextView labelText;
    public final TextView valueLabel;

    static {
        UNSET = 0;
    }

    public TaskProgressBinding(final View view, final CardView cardView, final ProgressBar progressBar, final View spacerStart, final View spacerEnd, final TextView labelText, final TextView valueLabel) {
        super(null, view, 0);
        this.cardView = cardView;
        this.progressBar = progressBar;
        this.spacerStart = spacerStart;
        this.spacerEnd = spacerEnd;
        this.labelText = labelText;
        this.valueLabel = valueLabel;
    }

    /**
     * ProgressGroupBinding's version stores the flag, sets dirty bit 0x4 and requests a rebind
     * instead of touching the Group directly.
     */
    public abstract void setGroupVisible(final boolean p0);
}
