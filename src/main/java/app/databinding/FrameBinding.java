/*
 * Holds a root FrameLayout, an inner FrameLayout and a caller-chosen variant number. getRoot
 * returns the root frame, and nothing here inflates or updates views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import binding.ViewBindingRef;

public final class FrameBinding implements ViewBindingRef {
    public final int variant;
    public final FrameLayout rootFrame;
    public final FrameLayout innerFrame;

    public FrameBinding(final FrameLayout rootFrame, final FrameLayout innerFrame, final int variant) {
        this.variant = variant;
        this.rootFrame = rootFrame;
        this.innerFrame = innerFrame;
    }

    @Override
    public final View getRoot() {
        return (View) this.rootFrame;
    }
}
