/*
 * Holds the views of a progress layout (a constraint-layout root, a container, an image and a
 * progress bar) together with an int rootId. getRoot returns the root layout for the caller to
 * attach.
 */
package app.databinding;

import android.view.View;

import binding.ViewBindingRef;

public final class ProgressLayoutBinding implements ViewBindingRef {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.FrameLayout container;
    public final android.widget.ImageView image;
    public final android.widget.ProgressBar progressBar;
    public final int rootId;

    public ProgressLayoutBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout

                   , android.widget.FrameLayout container, android.widget.ImageView image,android.widget.ProgressBar progressBar

            ,int rootId) {
        this.rootLayout = rootLayout;

        this.container = container;
        this.image = image;
        this.progressBar = progressBar;
        this.rootId = rootId;
    }

    @Override
    public final View getRoot() {
        // Both branches return rootLayout, so every rootId yields the same view.
        switch (rootId) {
        case 0: return rootLayout;
        default: return rootLayout;
        }
    }
}
