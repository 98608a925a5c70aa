/*
 * Abstract data-binding base for an image layout, keeping a ratio image, a badge, a container and
 * a label that a subclass supplies, with no observable fields tracked.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RatioImageBinding2 extends ViewDataBinding {

    public static final int INITIAL_VALUE;

    public final android.widget.ImageView badge;

    public final android.widget.FrameLayout container;

    public final com.valvobex.view.RatioImageView image;

    public final android.widget.TextView label;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Image comes first and the label last; callers must match this order because the container
     * sits between two differently typed views.
     */
    public RatioImageBinding2(View view, com.valvobex.view.RatioImageView image, android.widget.ImageView badge,
            android.widget.FrameLayout container, android.widget.TextView label) {
        super(null, view, 0);
        this.image = image;
        this.badge = badge;
        this.container = container;
        this.label = label;
    }
}
