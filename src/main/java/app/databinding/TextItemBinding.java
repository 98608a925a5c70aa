/*
 * Wraps a single AppCompatTextView that is itself the root, plus a caller-chosen variant number;
 * getRoot returns that text view.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import binding.ViewBindingRef;

public final class TextItemBinding implements ViewBindingRef {
    public final int variant;
    public final AppCompatTextView rootView;

    public TextItemBinding(final AppCompatTextView rootView, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return (View) this.rootView;
    }
}
