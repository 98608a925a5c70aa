package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import binding.ViewBindingRef;

/**
 * Plain view binding: a progress bar and a message inside a FrameLayout root, which getRoot
 * returns.
 */
public final class FrameProgressBinding implements ViewBindingRef {
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final FrameLayout rootFrame;

    public FrameProgressBinding(FrameLayout rootFrame, ProgressBar progressBar,
                                TextView messageView) {
        this.rootFrame = rootFrame;
        this.progressBar = progressBar;
        this.messageView = messageView;
    }

    @Override
    public View getRoot() {
        return rootFrame;
    }
}
