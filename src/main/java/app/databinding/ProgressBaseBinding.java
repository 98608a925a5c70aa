/*
 * Abstract data-binding base holding a progress bar, a label and a divider for a layout that
 * tracks no observable fields, as the 0 passed to super shows.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBaseBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;

    public final android.view.View divider;

    public final android.widget.TextView label;

    public final android.widget.ProgressBar progressBar;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * ProgressItemBinding fills these from mapped slots 3, 2 and 1, in this parameter order.
     */
    public ProgressBaseBinding(View view

        , android.widget.ProgressBar progressBar, android.widget.TextView label, android.view.View divider

        ) {
        super(null, view, 0);
        this.progressBar = progressBar;
        this.label = label;
        this.divider = divider;
    }
}
