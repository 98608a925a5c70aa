/*
 * Holds the instructions sheet's views: a ConstraintLayout root, the content, agree, disagree and
 * title texts, a divider and a bottom view. The caller finds each view and passes it in. The
 * constructor only stores the references, and getRoot returns the root for ViewBindingRef.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBindingRef;

/**
 * Binding of the instructions sheet: content text, divider, agree and disagree buttons, title and the bottom view.
 */
public final class DialogInstructionsBinding implements ViewBindingRef {
    public final ConstraintLayout rootView;
    public final TextView tvContent;
    public final View divider;
    public final TextView tvAgree;
    public final TextView tvDisagree;
    public final TextView tvTitle;
    /**
     * Typed as a plain View, so any view type in the layout fits this slot.
     */
    public final View bottomView;

    public DialogInstructionsBinding(final ConstraintLayout rootView, final TextView tvContent, final View divider, final TextView tvAgree, final TextView tvDisagree, final TextView tvTitle, final View bottomView) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.divider = divider;
        this.tvAgree = tvAgree;
        this.tvDisagree = tvDisagree;
        this.tvTitle = tvTitle;
        this.bottomView = bottomView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
