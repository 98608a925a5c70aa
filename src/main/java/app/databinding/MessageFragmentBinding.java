/*
 * Holds the message sheet's root and three child views. No inflate or bind is defined here, so the
 * caller looks them up itself and passes them to the constructor. getRoot returns the
 * RelativeLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.ViewBindingRef;

/**
 * Binding of the message sheet: the message label, the confirm button and the bottom view.
 */
public final class MessageFragmentBinding implements ViewBindingRef {
    public final RelativeLayout rootView;
    public final TextView label;
    public final TextView tvConfirm;
    public final View bottomView;

    public MessageFragmentBinding(final RelativeLayout rootView, final TextView label, final TextView tvConfirm, final View bottomView) {
        this.rootView = rootView;
        this.label = label;
        this.tvConfirm = tvConfirm;
        this.bottomView = bottomView;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
