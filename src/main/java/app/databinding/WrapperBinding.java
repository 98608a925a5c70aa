/*
 * Wraps a single root view as a view binding, keeping a variant number that does not change what
 * getRoot() returns.
 */
package app.databinding;

import android.view.View;

import binding.ViewBindingRef;

public final class WrapperBinding implements ViewBindingRef {
    /**
     * Stored as given; any value is accepted.
     */
    public final int variant;
    public final View rootView;

    public WrapperBinding(View root, int variant) {
        this.variant = variant;
        this.rootView = root;
    }

    @Override
    public View getRoot() {
        // Every layout variant wraps the same root view
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
