/*
 * Abstract data-binding base keeping a divider, a RelativeLayout container and a separator for a
 * layout with no observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeBaseBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;

    public final android.widget.RelativeLayout container;

    public final android.view.View divider;

    public final android.view.View separator;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * The two plain View parameters flank the container, so swapping divider and separator would
     * compile unnoticed.
     */
    public RelativeBaseBinding(View view

        , android.view.View divider, android.widget.RelativeLayout container, android.view.View separator

        ) {
        super(null, view, 0);
        this.divider = divider;
        this.container = container;
        this.separator = separator;
    }
}
