/*
 * Inflates the splash layout and collects its progress bar and message text into a binding whose
 * root is the top FrameLayout. Each required view is looked up in turn, and the first one not
 * found ends the lookup with a NullPointerException that names its resource id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import binding.ViewBindingRef;
import com.valvobex.wallpaper.R;
import util.ViewBindings;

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

    /** Inflates the splash layout (not attached to a parent). */
    public static FrameProgressBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_splash, null, false);
        int id;
        // A break out of this labeled block skips the return and lands on the throw, with id still
        // holding the view that was not found.
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(id, rootView);
            if (progressBar == null) break missingId;

            id = R.id.tv_splash_logo;
            TextView messageView = (TextView) ViewBindings.findChildViewById(id, rootView);
            if (messageView == null) break missingId;

            // Reached only when both views were found; the cast fails if the layout's root is not
            // a FrameLayout.
            return new FrameProgressBinding((FrameLayout) rootView, progressBar, messageView);
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return rootFrame;
    }
}
