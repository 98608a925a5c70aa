/*
 * Holds the loading dialog's root and label. No inflate or bind is defined here, so the caller
 * finds both views itself and passes them to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.ViewBindingRef;

/**
 * Binding of the loading dialog: its message label.
 */
public final class LoadingFragmentBinding implements ViewBindingRef {
    public final LinearLayout rootView;
    public final TextView label;

    public LoadingFragmentBinding(final LinearLayout rootView, final TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
