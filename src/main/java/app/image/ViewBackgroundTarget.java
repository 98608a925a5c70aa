/*
 * Glide target that sets each loaded drawable as the background of a fixed view, with no tag
 * check. It leaves the background unchanged when the load is cleared.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ViewBackgroundTarget
        extends CustomTarget {
    public final View view;
    public final int variant;

    public ViewBackgroundTarget(View view, int variant) {
        this.variant = variant;
        this.view = view;
    }

    private void clearDrawable(Drawable drawable) {
    }

    private void showPlaceholder(Drawable drawable) {
    }

    private void showFallback(Drawable drawable) {
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        switch (variant) {
            default:
                return;
        }
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        // All three branches do the same thing, so variant has no effect here and any value sets
        // the background.
        switch (variant) {
            default: {
                Drawable drawable = (Drawable) obj;
                // The cast assumes the request was built for Drawable results.
                view.setBackground(drawable);
                break;
            }
            case 0: {
                Drawable drawable = (Drawable) obj;
                view.setBackground(drawable);
                break;
            }
            case 1: {
                Drawable drawable = (Drawable) obj;
                view.setBackground(drawable);
                break;
            }
        }
    }
}
