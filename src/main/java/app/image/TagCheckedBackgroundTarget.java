/*
 * Glide target that sets the loaded drawable as the view's background only while the view's tag
 * under the fixed key still equals the tag given at construction. Clearing the load leaves the
 * background untouched.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class TagCheckedBackgroundTarget extends CustomTarget {
    public final String tag;
    public final View view;

    public TagCheckedBackgroundTarget(View view, String tag) {
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        Drawable drawable = (Drawable) obj;
        View view = this.view;
        String string = (String) view.getTag(2131361860);
        if (string.equals(tag)) {
            view.setBackground(drawable);
        }
    }
}
