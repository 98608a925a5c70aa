/*
 * Holds the general dialog's views: a ConstraintLayout root, a divider, a content layout and three
 * text views for the title, message and secondary text. Nothing is inflated or looked up here. A
 * caller passes each view to the constructor, which only stores the reference, and getRoot hands
 * back the root to satisfy ViewBindingRef.
 */
package app.databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBindingRef;

/**
 * Binding of the general dialog: the content layout (the root itself), a divider, and the title, message and secondary texts.
 */
public final class DialogFragmentGeneralBinding implements ViewBindingRef {
    public final ConstraintLayout rootView;
    public final View divider;
    public final ConstraintLayout layoutContent;
    public final AppCompatTextView tvMessage;
    public final AppCompatTextView tvSecondary;
    public final AppCompatTextView tvTitle;

    public DialogFragmentGeneralBinding(final ConstraintLayout rootView, final View divider, final ConstraintLayout layoutContent, final AppCompatTextView tvMessage, final AppCompatTextView tvSecondary, final AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.layoutContent = layoutContent;
        this.tvMessage = tvMessage;
        this.tvSecondary = tvSecondary;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
