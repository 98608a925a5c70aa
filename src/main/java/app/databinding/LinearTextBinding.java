package app.databinding;

import android.view.View;

import binding.ViewBindingRef;

/**
 * Holds a linear-layout root and the single text label inside it; getRoot returns the linear
 * layout for the caller to attach.
 */
public final class LinearTextBinding implements ViewBindingRef {
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView label;

    public LinearTextBinding(android.widget.LinearLayout rootLayout

                   , android.widget.TextView label
) {
        this.rootLayout = rootLayout;
        this.label = label;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
