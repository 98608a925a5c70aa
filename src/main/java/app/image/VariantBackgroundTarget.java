/*
 * One Glide target shared by several layout loaders, where variant picks the listener type it
 * casts to: 0 and 2 read a DrawableLayoutLoader, 1 a RoundedLayoutLoader, and any other value a
 * VariantLoader. In every case the loaded drawable becomes the background only if the String tag
 * the view holds under the fixed key equals the loader's tag or filePath. The listener must match
 * its variant, or the cast throws ClassCastException.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class VariantBackgroundTarget
        extends CustomTarget {
    public final View.OnLayoutChangeListener listener;
    public final int variant;

    public VariantBackgroundTarget(View.OnLayoutChangeListener listener, int variant) {
        this.variant = variant;
        this.listener = listener;
    }

    private void clearDrawable(Drawable drawable) {
    }

    private void showPlaceholder(Drawable drawable) {
    }

    private void showFallback(Drawable drawable) {
    }

    private void showError(Drawable drawable) {
    }

    /**
     * Clearing never touches the background, whatever the variant.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
        switch (variant) {
            default:
                return;
        }
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        switch (variant) {
            default: {
                Drawable drawable = (Drawable) obj;
                View view = ((VariantLoader) listener).parent;
                // In every branch equals is called on the view's tag, so the view must hold a
                // non-null String under that key by the time the load completes.
                String string = (String) view.getTag(2131361860);
                if (string.equals(((VariantLoader) listener).filePath)) {
                    view.setBackground(drawable);
                }
                break;
            }
            case 0: {
                Drawable drawable = (Drawable) obj;
                View view = ((DrawableLayoutLoader) listener).view;
                String string = (String) view.getTag(2131361860);
                if (string.equals(((DrawableLayoutLoader) listener).tag)) {
                    view.setBackground(drawable);
                }
                break;
            }
            case 1: {
                Drawable drawable = (Drawable) obj;
                View view = ((RoundedLayoutLoader) listener).view;
                String string = (String) view.getTag(2131361860);
                if (string.equals(((RoundedLayoutLoader) listener).tag)) {
                    view.setBackground(drawable);
                }
                break;
            }
            // Same as case 0; DrawableLayoutLoader requests this variant for every variant of its
            // own other than 0.
            case 2: {
                Drawable drawable = (Drawable) obj;
                View view = ((DrawableLayoutLoader) listener).view;
                String string = (String) view.getTag(2131361860);
                if (string.equals(((DrawableLayoutLoader) listener).tag)) {
                    view.setBackground(drawable);
                }
                break;
            }
        }
    }
}
